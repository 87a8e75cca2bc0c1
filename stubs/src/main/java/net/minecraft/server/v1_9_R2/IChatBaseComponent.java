/* Compile shape of the v1_9_R2 server's chat component; no server of that version runs here. */
package net.minecraft.server.v1_9_R2;

public interface IChatBaseComponent {
    final class ChatSerializer {
        private ChatSerializer() {
        }

        public static IChatBaseComponent a(String json) {
            throw new UnsupportedOperationException("no v1_9_R2 server runs here");
        }
    }
}
