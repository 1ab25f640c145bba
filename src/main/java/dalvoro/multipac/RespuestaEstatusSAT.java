/*
 * Answer of consultarEstadoSAT: four nillable strings and no code, message or data. The static
 * block builds an Axis TypeDesc naming each field's wire element, and getTypeDesc hands it to the
 * bean serializer and deserializer.
 */
package dalvoro.multipac;

public class RespuestaEstatusSAT implements java.io.Serializable {
    private String codigoEstatus;
    private String esCancelable;
    private String estado;
    private String estatusCancelacion;

    // On the wire the elements start with a capital letter: CodigoEstatus, EsCancelable, ...
    private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(RespuestaEstatusSAT.class, true);

    static {
        // Same QName the stub registers for this class: namespace urn:ws_api plus the simple class
        // name.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:ws_api", "RespuestaEstatusSAT"));
        // Entries must match the field names exactly; for example estatusCancelacion becomes the
        // unqualified element EstatusCancelacion.
        for (String campo : new String[] {"codigoEstatus", "esCancelable", "estado", "estatusCancelacion"}) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName(campo);
            elemField.setXmlName(new javax.xml.namespace.QName("", Character.toUpperCase(campo.charAt(0)) + campo.substring(1)));
            elemField.setXmlType(org.apache.axis.Constants.XSD_STRING);
            // Nillable, so an element sent as xsi:nil leaves its field null.
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
        }
    }

    /**
     * Axis looks up this static method by name, so its name and signature stay as they are.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public RespuestaEstatusSAT() {
    }

    public String getCodigoEstatus() {
        return codigoEstatus;
    }

    public void setCodigoEstatus(String codigoEstatus) {
        this.codigoEstatus = codigoEstatus;
    }

    public String getEsCancelable() {
        return esCancelable;
    }

    public void setEsCancelable(String esCancelable) {
        this.esCancelable = esCancelable;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstatusCancelacion() {
        return estatusCancelacion;
    }

    public void setEstatusCancelacion(String estatusCancelacion) {
        this.estatusCancelacion = estatusCancelacion;
    }
}
