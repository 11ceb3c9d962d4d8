// Stand-in for Minecraft's ClientPlayerEntity: a player at a fixed position whose chat is
// standard output.
package net.minecraft;

public class class_746 {
    final class_243 pos;

    class_746(class_243 pos) {
        this.pos = pos;
    }

    public void method_43496(class_2561 message) {
        System.out.println(message);
    }
}
