package mesh;

/**
 * Stand-in for the Telink BLE mesh SDK's mesh state callback, handed to
 * MeshService.setMeshStateCallback. MeshService reports mode changes to it; the default does
 * nothing more than remember the last mode.
 */
public class MeshStateCallback {

    private String lastMode;

    public void onModeChanged(String mode) {
        this.lastMode = mode;
    }

    public String getLastMode() {
        return lastMode;
    }
}
