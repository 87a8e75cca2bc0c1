/* Stand-in for the 1.12 server's player connection: a title packet sent is printed with what it carries. */
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    private final String name;

    public PlayerConnection(String name) {
        this.name = name;
    }

    public void sendPacket(PacketPlayOutTitle packet) {
        System.out.println(name + " title " + packet.action + (packet.text == null
                ? " " + packet.fadeIn + " " + packet.stay + " " + packet.fadeOut : ": " + packet.text.getText()));
    }
}
