// Part of the stand-in host: the server's side of the client connection, recording what the client sent.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_8710;

public final class ServerSide {
    public static final List<class_8710> RECEIVED = new ArrayList<>();

    private ServerSide() {}

    public static void receive(class_8710 payload) {
        RECEIVED.add(payload);
        System.out.println("[server] received payload " + payload.method_56479().comp_2242() + " from the client");
    }
}
