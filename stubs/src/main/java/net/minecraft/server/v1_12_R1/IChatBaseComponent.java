/* Stand-in for the 1.12 server's chat component: the text of a JSON chat message. */
package net.minecraft.server.v1_12_R1;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public interface IChatBaseComponent {
    String getText();

    final class ChatSerializer {
        private ChatSerializer() {
        }

        /** Reads the "text" of a JSON object, JSON being a form of YAML. */
        public static IChatBaseComponent a(String json) {
            Object text = ((Map<?, ?>) new Yaml().load(json)).get("text");
            return () -> String.valueOf(text);
        }
    }
}
