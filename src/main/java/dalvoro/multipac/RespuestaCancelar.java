/*
 * Answer of every cancel operation: inherited code, message and data plus status.
 */
package dalvoro.multipac;

public class RespuestaCancelar extends Respuesta {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
