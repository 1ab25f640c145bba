/*
 * Remote interface listing the operations of the timbrado web service port. The Axis stub built by
 * ServicioTimbradoWSLocator implements it, and ServicioTimbradoWSPortTypeProxy wraps it. Every
 * method takes apikey as its first argument, and every other parameter is a String, except total,
 * which is a double in the cancel operations. Each method may throw RemoteException. Variants
 * sharing a base name differ either in the extra arguments they take or only in the operation they
 * target.
 */
package dalvoro.multipac;

public interface ServicioTimbradoWSPortType extends java.rmi.Remote {
    /**
     * Lookup by uuid; returns RespuestaConsultarCFDI rather than the RespuestaTimbrado of the
     * timbrar operations.
     */
    public RespuestaConsultarCFDI consultarCFDI(String apikey, String uuid) throws java.rmi.RemoteException;
    /**
     * Takes the document as an XML string; timbrar3 and timbrarTFD share this exact signature.
     */
    public RespuestaTimbrado timbrar(String apikey, String xmlCFDI) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrar3(String apikey, String xmlCFDI) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarTFD(String apikey, String xmlCFDI) throws java.rmi.RemoteException;
    /**
     * Adds keyPEM after the XML; timbrarConSello3 has the same shape.
     */
    public RespuestaTimbrado timbrarConSello(String apikey, String xmlCFDI,
                                             String keyPEM) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarConSello3(String apikey, String xmlCFDI,
                                              String keyPEM) throws java.rmi.RemoteException;
    /**
     * The JSON payload travels as a Base64 string alongside key and certificate PEM text.
     * timbrarJSON3 repeats this signature, and timbrarJSON2 appends plantilla.
     */
    public RespuestaTimbrado timbrarJSON(String apikey, String jsonB64,
                                         String keyPEM,
                                         String cerPEM) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarJSON2(String apikey, String jsonB64,
                                          String keyPEM, String cerPEM,
                                          String plantilla) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarJSON3(String apikey, String jsonB64,
                                          String keyPEM,
                                          String cerPEM) throws java.rmi.RemoteException;
    /**
     * TXT counterpart of timbrarJSON; timbrarTXT2 appends both plantilla and logoB64, in that
     * order.
     */
    public RespuestaTimbrado timbrarTXT(String apikey, String txtB64,
                                        String keyPEM,
                                        String cerPEM) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarTXT2(String apikey, String txtB64,
                                         String keyPEM, String cerPEM,
                                         String plantilla,
                                         String logoB64) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarTXT3(String apikey, String txtB64,
                                         String keyPEM,
                                         String cerPEM) throws java.rmi.RemoteException;
    /**
     * total is a double here and in every other cancel operation; cancelar2 has the identical
     * ten-parameter list.
     */
    public RespuestaCancelar cancelar(String apikey, String keyCSD,
                                      String cerCSD, String passCSD,
                                      String uuid, String rfcEmisor,
                                      String rfcReceptor, double total,
                                      String motivo,
                                      String folioSustitucion) throws java.rmi.RemoteException;
    public RespuestaCancelar cancelar2(String apikey, String keyCSD,
                                       String cerCSD, String passCSD,
                                       String uuid, String rfcEmisor,
                                       String rfcReceptor, double total,
                                       String motivo,
                                       String folioSustitucion) throws java.rmi.RemoteException;
    /**
     * filePFX and passPFX replace keyCSD, cerCSD and passCSD, leaving nine parameters;
     * cancelarPFX2 has the same list.
     */
    public RespuestaCancelar cancelarPFX(String apikey, String filePFX,
                                         String passPFX, String uuid,
                                         String rfcEmisor,
                                         String rfcReceptor, double total,
                                         String motivo,
                                         String folioSustitucion) throws java.rmi.RemoteException;
    public RespuestaCancelar cancelarPFX2(String apikey, String filePFX,
                                          String passPFX, String uuid,
                                          String rfcEmisor,
                                          String rfcReceptor, double total,
                                          String motivo,
                                          String folioSustitucion) throws java.rmi.RemoteException;
    /**
     * PEM variant with no password parameter; everything from uuid onward matches cancelar.
     */
    public RespuestaCancelar cancelarPEM(String apikey, String keyPEM,
                                         String cerPEM, String uuid,
                                         String rfcEmisor,
                                         String rfcReceptor, double total,
                                         String motivo,
                                         String folioSustitucion) throws java.rmi.RemoteException;
    /**
     * Unlike the cancel operations, total is a String here, so callers holding a numeric total
     * must convert it to text themselves.
     */
    public RespuestaEstatusSAT consultarEstadoSAT(String apikey, String uuid,
                                                  String rfcEmisor,
                                                  String rfcReceptor,
                                                  String total) throws java.rmi.RemoteException;
    /**
     * Only apikey is sent.
     */
    public RespuestaCreditos consultarCreditosDisponibles(String apikey) throws java.rmi.RemoteException;
    /**
     * Key and certificate come before uuid and rfcEmisor.
     */
    public RespuestaRelacionados consultarCfdisRelacionados(String apikey,
                                                            String keyPEM,
                                                            String cerPEM,
                                                            String uuid,
                                                            String rfcEmisor) throws java.rmi.RemoteException;
    public RespuestaPendientes consultarAutorizacionesPendientes(String apikey,
                                                                 String keyPEM,
                                                                 String cerPEM) throws java.rmi.RemoteException;
    /**
     * respuesta, a free-form string, is the last argument, after uuid.
     */
    public RespuestaAutorizar autorizarCancelacion(String apikey,
                                                   String keyPEM,
                                                   String cerPEM, String uuid,
                                                   String respuesta) throws java.rmi.RemoteException;
    /**
     * Takes its document under the name xml; timbrarRetencionTFD shares this signature.
     */
    public RespuestaTimbrado timbrarRetencion(String apikey,
                                              String xml) throws java.rmi.RemoteException;
    public RespuestaTimbrado timbrarRetencionTFD(String apikey,
                                                 String xml) throws java.rmi.RemoteException;
    /**
     * Same parameter order as timbrarJSON2: jsonB64, keyPEM, cerPEM, plantilla.
     */
    public RespuestaTimbrado timbrarRetencionJSON(String apikey,
                                                  String jsonB64,
                                                  String keyPEM, String cerPEM,
                                                  String plantilla) throws java.rmi.RemoteException;
    /**
     * rfcEmisor comes before uuid here, the reverse of cancelar, and no total is taken. Both are
     * Strings, so swapping them still compiles.
     */
    public RespuestaCancelar cancelarRetencionCSD(String apikey,
                                                  String keyCSD,
                                                  String cerCSD,
                                                  String passCSD,
                                                  String rfcEmisor,
                                                  String uuid, String motivo,
                                                  String folioSustitucion) throws java.rmi.RemoteException;
    /**
     * The only operation that returns RespuestaTimbradoSP.
     */
    public RespuestaTimbradoSP timbrarSP(String apikey,
                                         String xmlCFDI) throws java.rmi.RemoteException;
    /**
     * Takes just rfcEmisor and uuid besides apikey, with no key or certificate.
     */
    public RespuestaCancelar cancelarSP(String apikey, String rfcEmisor,
                                        String uuid) throws java.rmi.RemoteException;
    /**
     * Returns a RespuestaValidacion for the given XML string.
     */
    public RespuestaValidacion validar(String apikey,
                                       String xmlCFDI) throws java.rmi.RemoteException;
}
