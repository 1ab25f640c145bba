package dalvoro.multipac;

// code, message and data: the shape that most of the service's answers share
public abstract class Respuesta implements java.io.Serializable {
    private String code;
    private String message;
    private String data;

    public Respuesta() {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
