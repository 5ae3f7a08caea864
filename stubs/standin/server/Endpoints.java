// Stand-in server: the list of endpoint groups, one class a part of the app.
package standin.server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        MoxEndpoints.register(server);
        UserEndpoints.register(server);
        MapEndpoints.register(server);
        DeviceEndpoints.register(server);
    }
}
