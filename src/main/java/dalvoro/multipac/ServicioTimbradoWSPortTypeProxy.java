/*
 * Lazily initialized wrapper that forwards every ServicioTimbradoWSPortType call to an Axis stub
 * obtained from a new ServicioTimbradoWSLocator. All methods share two fields: the endpoint string
 * and the stub itself. Construction tries to build the stub once. Each business method and
 * getServicioTimbradoWSPortType retry that build whenever the stub is still null, then pass their
 * arguments through unchanged and return the remote result as is. The endpoint flows in both
 * directions: an address the caller gives is pushed into the stub, and otherwise the stub's own
 * address is read back into the field.
 */
package dalvoro.multipac;

public class ServicioTimbradoWSPortTypeProxy implements ServicioTimbradoWSPortType {
    /**
     * Target address for the stub. Null means the locator default is used; after a successful
     * default build, it holds the address read back from the stub.
     */
    private String _endpoint = null;
    /**
     * The generated stub, or null when building it failed. Every delegating method checks this and
     * re-runs the initializer before use.
     */
    private ServicioTimbradoWSPortType servicioTimbradoWSPortType = null;

    /**
     * Relies on the locator's built-in address; getEndpoint reports that address only if the stub
     * was created.
     */
    public ServicioTimbradoWSPortTypeProxy() {
        _initServicioTimbradoWSPortTypeProxy();
    }

    public ServicioTimbradoWSPortTypeProxy(String endpoint) {
        // Stored before initialization so that the initializer pushes it into the new stub instead
        // of reading the default back.
        _endpoint = endpoint;
        _initServicioTimbradoWSPortTypeProxy();
    }

    /**
     * Builds the stub and reconciles the endpoint. With _endpoint set to some URL, the stub's
     * endpoint property is overwritten with it. With _endpoint null, the field is filled from the
     * stub, so a later getEndpoint returns the locator default. A ServiceException is swallowed,
     * leaving the stub null so the next call retries.
     */
    private void _initServicioTimbradoWSPortTypeProxy() {
        try {
            // A new locator is made on each attempt, so it always starts from its default address.
            // The locator returns null instead of throwing when stub creation hits an AxisFault.
            servicioTimbradoWSPortType = (new ServicioTimbradoWSLocator()).getServicioTimbradoWSPort();
            // Skipped when the locator returned null, which leaves both fields as they were.
            if (servicioTimbradoWSPortType != null) {
                // Uses the standard JAX-RPC endpoint address property, which sets where the stub
                // sends its calls.
                if (_endpoint != null) {
                    ((javax.xml.rpc.Stub)servicioTimbradoWSPortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
                } else {
                    // The cast is needed because _getProperty returns Object; this is the only
                    // place the field is filled from the stub rather than from a caller.
                    _endpoint = (String)((javax.xml.rpc.Stub)servicioTimbradoWSPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
                }
            }

        } catch (javax.xml.rpc.ServiceException serviceException) {
        }
    }

    /**
     * Null when no address was supplied and no stub has been built yet.
     */
    public String getEndpoint() {
        return _endpoint;
    }

    /**
     * Stores the address even while the stub is null. The next lazy initialization then applies
     * it, because the initializer pushes any non-null _endpoint into the new stub.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        // With a live stub, the change takes effect at once for later calls.
        if (servicioTimbradoWSPortType != null) {
            ((javax.xml.rpc.Stub)servicioTimbradoWSPortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
        }
    }

    /**
     * Exposes the stub itself after retrying initialization; it can still return null if the
     * locator cannot build one.
     */
    public ServicioTimbradoWSPortType getServicioTimbradoWSPortType() {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType;
    }

    /**
     * Forwards apikey and uuid unchanged. The null check below retries stub creation, so a proxy
     * whose constructor failed can still recover on first use.
     */
    public RespuestaConsultarCFDI consultarCFDI(String apikey,
                                                String uuid) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.consultarCFDI(apikey, uuid);
    }

    /**
     * Passes the XML string through as given; any RemoteException from the remote call reaches the
     * caller untouched.
     */
    public RespuestaTimbrado timbrar(String apikey,
                                     String xmlCFDI) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrar(apikey, xmlCFDI);
    }

    /**
     * Same arguments as timbrar but sent to the separate timbrar3 operation; the proxy never
     * chooses between them, the caller does.
     */
    public RespuestaTimbrado timbrar3(String apikey,
                                      String xmlCFDI) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrar3(apikey, xmlCFDI);
    }

    /**
     * Forwards the same two arguments as timbrar; only the operation invoked differs.
     */
    public RespuestaTimbrado timbrarTFD(String apikey,
                                        String xmlCFDI) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarTFD(apikey, xmlCFDI);
    }

    /**
     * Adds keyPEM as the third argument; the proxy does no encoding or checking of the key text
     * before sending it.
     */
    public RespuestaTimbrado timbrarConSello(String apikey, String xmlCFDI,
                                             String keyPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarConSello(apikey, xmlCFDI,
                                                          keyPEM);
    }

    /**
     * The apikey, xmlCFDI, keyPEM order must match the interface, since all three are Strings.
     */
    public RespuestaTimbrado timbrarConSello3(String apikey, String xmlCFDI,
                                              String keyPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarConSello3(apikey, xmlCFDI,
                                                           keyPEM);
    }

    /**
     * jsonB64 is forwarded as received, so encoding the payload in Base64 is the caller's job; the
     * key and then the certificate follow.
     */
    public RespuestaTimbrado timbrarJSON(String apikey, String jsonB64,
                                         String keyPEM,
                                         String cerPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarJSON(apikey, jsonB64, keyPEM,
                                                      cerPEM);
    }

    /**
     * Extends timbrarJSON with plantilla as the fifth argument.
     */
    public RespuestaTimbrado timbrarJSON2(String apikey, String jsonB64,
                                          String keyPEM, String cerPEM,
                                          String plantilla) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarJSON2(apikey, jsonB64, keyPEM,
                                                       cerPEM, plantilla);
    }

    /**
     * Same four parameters as timbrarJSON, dispatched to timbrarJSON3.
     */
    public RespuestaTimbrado timbrarJSON3(String apikey, String jsonB64,
                                          String keyPEM,
                                          String cerPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarJSON3(apikey, jsonB64, keyPEM,
                                                       cerPEM);
    }

    /**
     * txtB64 passes through untouched, like jsonB64 in the JSON variants.
     */
    public RespuestaTimbrado timbrarTXT(String apikey, String txtB64,
                                        String keyPEM,
                                        String cerPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarTXT(apikey, txtB64, keyPEM,
                                                     cerPEM);
    }

    /**
     * Six arguments; plantilla and then logoB64 come after the certificate and must keep that
     * order.
     */
    public RespuestaTimbrado timbrarTXT2(String apikey, String txtB64,
                                         String keyPEM, String cerPEM,
                                         String plantilla,
                                         String logoB64) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarTXT2(apikey, txtB64, keyPEM,
                                                      cerPEM, plantilla,
                                                      logoB64);
    }

    /**
     * Four-argument TXT variant dispatched to timbrarTXT3.
     */
    public RespuestaTimbrado timbrarTXT3(String apikey, String txtB64,
                                         String keyPEM,
                                         String cerPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarTXT3(apikey, txtB64, keyPEM,
                                                      cerPEM);
    }

    /**
     * Ten arguments forwarded by position; total stays a double here, unlike in
     * consultarEstadoSAT, where it is a String.
     */
    public RespuestaCancelar cancelar(String apikey, String keyCSD,
                                      String cerCSD, String passCSD,
                                      String uuid, String rfcEmisor,
                                      String rfcReceptor, double total,
                                      String motivo,
                                      String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelar(apikey, keyCSD, cerCSD,
                                                   passCSD, uuid, rfcEmisor,
                                                   rfcReceptor, total, motivo,
                                                   folioSustitucion);
    }

    /**
     * Same parameter list as cancelar, routed to cancelar2.
     */
    public RespuestaCancelar cancelar2(String apikey, String keyCSD,
                                       String cerCSD, String passCSD,
                                       String uuid, String rfcEmisor,
                                       String rfcReceptor, double total,
                                       String motivo,
                                       String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelar2(apikey, keyCSD, cerCSD,
                                                    passCSD, uuid, rfcEmisor,
                                                    rfcReceptor, total, motivo,
                                                    folioSustitucion);
    }

    /**
     * filePFX and passPFX take the place of cancelar's separate key, certificate and password; the
     * rest of the list is the same.
     */
    public RespuestaCancelar cancelarPFX(String apikey, String filePFX,
                                         String passPFX, String uuid,
                                         String rfcEmisor,
                                         String rfcReceptor, double total,
                                         String motivo,
                                         String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelarPFX(apikey, filePFX, passPFX,
                                                      uuid, rfcEmisor,
                                                      rfcReceptor, total,
                                                      motivo,
                                                      folioSustitucion);
    }

    /**
     * Same arguments as cancelarPFX, sent to cancelarPFX2.
     */
    public RespuestaCancelar cancelarPFX2(String apikey, String filePFX,
                                          String passPFX, String uuid,
                                          String rfcEmisor,
                                          String rfcReceptor, double total,
                                          String motivo,
                                          String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelarPFX2(apikey, filePFX,
                                                       passPFX, uuid,
                                                       rfcEmisor, rfcReceptor,
                                                       total, motivo,
                                                       folioSustitucion);
    }

    /**
     * Sends key and certificate in PEM form with no password argument; from uuid onward the list
     * matches cancelar.
     */
    public RespuestaCancelar cancelarPEM(String apikey, String keyPEM,
                                         String cerPEM, String uuid,
                                         String rfcEmisor,
                                         String rfcReceptor, double total,
                                         String motivo,
                                         String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelarPEM(apikey, keyPEM, cerPEM,
                                                      uuid, rfcEmisor,
                                                      rfcReceptor, total,
                                                      motivo,
                                                      folioSustitucion);
    }

    /**
     * total is a String in this method and is passed as is, so callers starting from a double must
     * pick its text form themselves.
     */
    public RespuestaEstatusSAT consultarEstadoSAT(String apikey, String uuid,
                                                  String rfcEmisor,
                                                  String rfcReceptor,
                                                  String total) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.consultarEstadoSAT(apikey, uuid,
                                                             rfcEmisor,
                                                             rfcReceptor,
                                                             total);
    }

    /**
     * Single-argument call; only the apikey is sent.
     */
    public RespuestaCreditos consultarCreditosDisponibles(String apikey) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.consultarCreditosDisponibles(apikey);
    }

    /**
     * Forwards key and certificate before uuid and rfcEmisor, the order the interface declares.
     */
    public RespuestaRelacionados consultarCfdisRelacionados(String apikey,
                                                            String keyPEM,
                                                            String cerPEM,
                                                            String uuid,
                                                            String rfcEmisor) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.consultarCfdisRelacionados(apikey,
                                                                     keyPEM,
                                                                     cerPEM,
                                                                     uuid,
                                                                     rfcEmisor);
    }

    /**
     * Three arguments: apikey, keyPEM, cerPEM.
     */
    public RespuestaPendientes consultarAutorizacionesPendientes(String apikey,
                                                                 String keyPEM,
                                                                 String cerPEM) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.consultarAutorizacionesPendientes(apikey,
                                                                            keyPEM,
                                                                            cerPEM);
    }

    /**
     * respuesta is the last argument, after uuid, and is passed on as a plain string without
     * checks.
     */
    public RespuestaAutorizar autorizarCancelacion(String apikey,
                                                   String keyPEM,
                                                   String cerPEM, String uuid,
                                                   String respuesta) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.autorizarCancelacion(apikey, keyPEM,
                                                               cerPEM, uuid,
                                                               respuesta);
    }

    /**
     * The parameter is named xml rather than xmlCFDI, but it is forwarded the same way.
     */
    public RespuestaTimbrado timbrarRetencion(String apikey,
                                              String xml) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarRetencion(apikey, xml);
    }

    /**
     * Two-argument call dispatched to timbrarRetencionTFD.
     */
    public RespuestaTimbrado timbrarRetencionTFD(String apikey,
                                                 String xml) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarRetencionTFD(apikey, xml);
    }

    /**
     * Same order as timbrarJSON2: jsonB64, keyPEM, cerPEM, plantilla.
     */
    public RespuestaTimbrado timbrarRetencionJSON(String apikey,
                                                  String jsonB64,
                                                  String keyPEM, String cerPEM,
                                                  String plantilla) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarRetencionJSON(apikey, jsonB64,
                                                               keyPEM, cerPEM,
                                                               plantilla);
    }

    /**
     * rfcEmisor comes before uuid here, the reverse of cancelar; swapping them would still
     * compile, since both are Strings.
     */
    public RespuestaCancelar cancelarRetencionCSD(String apikey,
                                                  String keyCSD,
                                                  String cerCSD,
                                                  String passCSD,
                                                  String rfcEmisor,
                                                  String uuid, String motivo,
                                                  String folioSustitucion) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelarRetencionCSD(apikey, keyCSD,
                                                               cerCSD, passCSD,
                                                               rfcEmisor, uuid,
                                                               motivo,
                                                               folioSustitucion);
    }

    /**
     * Returns RespuestaTimbradoSP, not the RespuestaTimbrado of the other timbrar calls.
     */
    public RespuestaTimbradoSP timbrarSP(String apikey,
                                         String xmlCFDI) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.timbrarSP(apikey, xmlCFDI);
    }

    /**
     * Sends only apikey, rfcEmisor and uuid, with no key or certificate.
     */
    public RespuestaCancelar cancelarSP(String apikey, String rfcEmisor,
                                        String uuid) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.cancelarSP(apikey, rfcEmisor, uuid);
    }

    /**
     * Forwards the XML string to validar and returns its RespuestaValidacion unchanged.
     */
    public RespuestaValidacion validar(String apikey,
                                       String xmlCFDI) throws java.rmi.RemoteException {
        if (servicioTimbradoWSPortType == null) {
            _initServicioTimbradoWSPortTypeProxy();
        }
        return servicioTimbradoWSPortType.validar(apikey, xmlCFDI);
    }
}
