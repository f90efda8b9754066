/*
 * Runs ScenarioNetworkClient.executeRequest with the given mode, index and path off the calling
 * thread, and stores its return value in the client's lastResult. Nothing here signals completion,
 * so a reader must wait for the thread, for example with join.
 */
package obraria.meinandaao;

class RequestThread extends Thread {
    // attributes
    private final int mode;
    private final int index;
    private final String path;

    // references
    final ScenarioNetworkClient owner;

    RequestThread(ScenarioNetworkClient manager, int mode, int index, String path) {
        this.owner = manager;
        this.mode = mode;
        this.index = index;
        this.path = path;
    }

    @Override
    public void run() {
        owner.lastResult = owner.executeRequest(mode, index, path);
    }
}
