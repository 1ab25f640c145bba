/*
 * Answer of consultarCreditosDisponibles; it stands apart from Respuesta because data is an int
 * rather than a string, and it stays 0 when never set. The stub registers it as a bean in
 * urn:ws_api.
 */
package dalvoro.multipac;

public class RespuestaCreditos implements java.io.Serializable {
    private String code;
    private String message;
    private int data;

    public RespuestaCreditos() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
