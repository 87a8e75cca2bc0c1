/* Compile shape of the v1_10_R1 server's chat component; no server of that version runs here. */
package net.minecraft.server.v1_10_R1;

public interface IChatBaseComponent {
    final class ChatSerializer {
        private ChatSerializer() {
        }

        public static IChatBaseComponent a(String json) {
            throw new UnsupportedOperationException("no v1_10_R1 server runs here");
        }
    }
}
