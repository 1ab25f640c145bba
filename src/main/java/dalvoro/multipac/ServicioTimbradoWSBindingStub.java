/*
 * Client for a SOAP 1.1 rpc/encoded service in the urn:ws_api namespace. Each public method passes
 * its operation name and arguments to invocar, which fetches the OperationDesc built when the
 * class loads, gets a configured Call from createCall, sends it and converts the "return" part to
 * the declared answer class. The static block builds one OperationDesc per operation, naming its
 * parts from the lists given there and reading the parameter and return classes off the interface
 * methods. The first Call of a stub also registers bean mappings for the answer classes in tipos.
 */
package dalvoro.multipac;

import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

public class ServicioTimbradoWSBindingStub extends org.apache.axis.client.Stub implements ServicioTimbradoWSPortType {
    /**
     * One namespace for operation elements, return type names and bean type names;
     * RespuestaEstatusSAT's TypeDesc uses the same value.
     */
    private static final String NS = "urn:ws_api";

    /**
     * Answer classes given bean serializers and deserializers on the first call; each is named in
     * NS by its simple name, so RespuestaCreditos becomes {urn:ws_api}RespuestaCreditos, the same
     * QName _initOperationDesc gives a method returning it.
     */
    private static final Class[] tipos = {
        RespuestaTimbrado.class, RespuestaTimbradoSP.class, RespuestaCancelar.class, RespuestaConsultarCFDI.class,
        RespuestaEstatusSAT.class, RespuestaCreditos.class, RespuestaRelacionados.class, RespuestaPendientes.class,
        RespuestaAutorizar.class, RespuestaValidacion.class
    };

    /**
     * Operation descriptions keyed by operation name, filled only by the static block and read by
     * invocar.
     */
    private static final Map<String, OperationDesc> _operations = new HashMap<String, OperationDesc>();

    static {
        // Part names in the exact order of the interface method's parameters, since
        // _initOperationDesc pairs name i with parameter class i; total sits at index 7, where
        // cancelar takes a double, so it is declared xsd:double.
        String[] cancelar = {"apikey", "keyCSD", "cerCSD", "passCSD", "uuid", "rfcEmisor", "rfcReceptor", "total", "motivo", "folioSustitucion"};
        // The file and its password replace the three CSD parts, which moves total to index 6.
        String[] cancelarPFX = {"apikey", "filePFX", "passPFX", "uuid", "rfcEmisor", "rfcReceptor", "total", "motivo", "folioSustitucion"};
        _initOperationDesc("consultarCFDI", "apikey", "uuid");
        _initOperationDesc("timbrar", "apikey", "xmlCFDI");
        _initOperationDesc("timbrar3", "apikey", "xmlCFDI");
        _initOperationDesc("timbrarTFD", "apikey", "xmlCFDI");
        _initOperationDesc("timbrarConSello", "apikey", "xmlCFDI", "keyPEM");
        _initOperationDesc("timbrarConSello3", "apikey", "xmlCFDI", "keyPEM");
        _initOperationDesc("timbrarJSON", "apikey", "jsonB64", "keyPEM", "cerPEM");
        _initOperationDesc("timbrarJSON2", "apikey", "jsonB64", "keyPEM", "cerPEM", "plantilla");
        _initOperationDesc("timbrarJSON3", "apikey", "jsonB64", "keyPEM", "cerPEM");
        _initOperationDesc("timbrarTXT", "apikey", "txtB64", "keyPEM", "cerPEM");
        _initOperationDesc("timbrarTXT2", "apikey", "txtB64", "keyPEM", "cerPEM", "plantilla", "logoB64");
        _initOperationDesc("timbrarTXT3", "apikey", "txtB64", "keyPEM", "cerPEM");
        // cancelar and cancelar2 share one part list, so their parameter orders have to stay
        // identical.
        _initOperationDesc("cancelar", cancelar);
        _initOperationDesc("cancelar2", cancelar);
        _initOperationDesc("cancelarPFX", cancelarPFX);
        _initOperationDesc("cancelarPFX2", cancelarPFX);
        _initOperationDesc("cancelarPEM", "apikey", "keyPEM", "cerPEM", "uuid", "rfcEmisor", "rfcReceptor", "total", "motivo", "folioSustitucion");
        // Here total is a String in the interface, so unlike the cancel operations it goes out as
        // xsd:string.
        _initOperationDesc("consultarEstadoSAT", "apikey", "uuid", "rfcEmisor", "rfcReceptor", "total");
        _initOperationDesc("consultarCreditosDisponibles", "apikey");
        _initOperationDesc("consultarCfdisRelacionados", "apikey", "keyPEM", "cerPEM", "uuid", "rfcEmisor");
        _initOperationDesc("consultarAutorizacionesPendientes", "apikey", "keyPEM", "cerPEM");
        _initOperationDesc("autorizarCancelacion", "apikey", "keyPEM", "cerPEM", "uuid", "respuesta");
        _initOperationDesc("timbrarRetencion", "apikey", "xml");
        _initOperationDesc("timbrarRetencionTFD", "apikey", "xml");
        _initOperationDesc("timbrarRetencionJSON", "apikey", "jsonB64", "keyPEM", "cerPEM", "plantilla");
        // rfcEmisor precedes uuid here, the reverse of cancelar, matching the argument order
        // cancelarRetencionCSD passes to invocar.
        _initOperationDesc("cancelarRetencionCSD", "apikey", "keyCSD", "cerCSD", "passCSD", "rfcEmisor", "uuid", "motivo", "folioSustitucion");
        _initOperationDesc("timbrarSP", "apikey", "xmlCFDI");
        _initOperationDesc("cancelarSP", "apikey", "rfcEmisor", "uuid");
        _initOperationDesc("validar", "apikey", "xmlCFDI");
    }

    // The Java types of the parameters and the return come from ServicioTimbradoWSPortType.
    private static void _initOperationDesc(String nombre, String... parametros) {
        // Each name passed here needs exactly one method of that name in the interface: with
        // several, the one kept depends on the order getMethods returns, which is unspecified;
        // with none, metodo stays null and getParameterTypes throws during class initialization.
        Method metodo = null;
        for (Method m : ServicioTimbradoWSPortType.class.getMethods()) {
            if (m.getName().equals(nombre)) {
                metodo = m;
            }
        }
        OperationDesc oper = new OperationDesc();
        oper.setName(nombre);
        Class[] clases = metodo.getParameterTypes();
        // Loops over the given names, not the class list, so a name list longer than the method's
        // parameters throws ArrayIndexOutOfBoundsException; each name becomes an unqualified IN
        // part.
        for (int i = 0; i < parametros.length; i++) {
            // Only a double parameter is declared xsd:double; every other class, String included,
            // is declared xsd:string.
            QName tipo = clases[i] == double.class ? Constants.XSD_DOUBLE : Constants.XSD_STRING;
            oper.addParameter(new QName("", parametros[i]), tipo, clases[i], ParameterDesc.IN, false, false);
        }
        // The return type is named NS plus the return class's simple name, e.g.
        // {urn:ws_api}RespuestaTimbrado for timbrar, matching the mapping createCall registers for
        // that class.
        oper.setReturnType(new QName(NS, metodo.getReturnType().getSimpleName()));
        oper.setReturnClass(metodo.getReturnType());
        // The answer is read from the unqualified part named return.
        oper.setReturnQName(new QName("", "return"));
        // rpc style with encoded use: parts are wrapped in an element named after the operation
        // and carry SOAP encoding types.
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations.put(nombre, oper);
    }

    /**
     * Only stores the endpoint; nothing is contacted until a call. A null service is replaced by a
     * new Axis Service, and either one is cast to org.apache.axis.client.Service, so another
     * javax.xml.rpc.Service implementation ends in ClassCastException.
     */
    public ServicioTimbradoWSBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a fresh Call per operation and copies onto it whatever the Stub holds at that moment
     * (session flag, credentials, endpoint, timeout, port name, properties), so settings changed
     * on the stub apply to later calls.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Property keys are cast to String; a key of another type ends in ClassCastException,
            // wrapped as AxisFault below.
            for (Map.Entry<Object, Object> propiedad : super.cachedProperties.entrySet()) {
                _call.setProperty((String) propiedad.getKey(), propiedad.getValue());
            }
            // firstCall() reports true once per stub, so the encoding style and the bean mappings
            // for tipos are set only on the first Call; the lock keeps two threads from both
            // taking that branch.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
                    for (Class tipo : tipos) {
                        _call.registerTypeMapping(tipo, new QName(NS, tipo.getSimpleName()),
                                BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                    }
                }
            }
            return _call;
        }
        catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    // Sends operation nombre as a SOAP 1.1 rpc/encoded call and gives back its "return" part.
    private Object invocar(String nombre, Object... argumentos) throws RemoteException {
        // Checked before any lookup or Call is built, so a stub without an endpoint fails at once.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        // nombre has to be one of the names registered in the static block; an unknown name yields
        // null here.
        OperationDesc oper = _operations.get(nombre);
        Call _call = createCall();
        _call.setOperation(oper);
        _call.setUseSOAPAction(true);
        // For example consultarCreditosDisponibles goes out with SOAPAction
        // urn:ServicioTimbradoWS#consultarCreditosDisponibles.
        _call.setSOAPActionURI("urn:ServicioTimbradoWS#" + nombre);
        // each part inline, typed with xsi:type
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The body element is nombre in NS, e.g. {urn:ws_api}timbrar.
        _call.setOperationName(new QName(NS, nombre));
        // Adds any headers and attachments set on the stub to this request.
        setRequestHeaders(_call);
        setAttachments(_call);
        // Arguments are matched to the parts by position, so their order follows the names given
        // in the static block; a double total arrives here boxed as Double.
        Object _resp = _call.invoke(argumentos);
        // The Call can hand back a RemoteException as its result instead of throwing it; it is
        // rethrown so the caller gets it as a thrown error.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Keeps the answer's attachments on the stub for later retrieval.
        extractAttachments(_call);
        // JavaUtils.convert coerces the deserialized object to the operation's return class; the
        // public wrappers then cast it to their own answer type.
        return JavaUtils.convert(_resp, oper.getReturnClass());
    }

    /**
     * Each wrapper's name string has to equal one registered in the static block, and its
     * arguments follow that entry's part order.
     */
    public RespuestaConsultarCFDI consultarCFDI(String apikey, String uuid) throws RemoteException {
        return (RespuestaConsultarCFDI) invocar("consultarCFDI", apikey, uuid);
    }

    /**
     * timbrar, timbrar3 and timbrarTFD send the same two parts and differ only in the operation
     * named.
     */
    public RespuestaTimbrado timbrar(String apikey, String xmlCFDI) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrar", apikey, xmlCFDI);
    }

    public RespuestaTimbrado timbrar3(String apikey, String xmlCFDI) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrar3", apikey, xmlCFDI);
    }

    public RespuestaTimbrado timbrarTFD(String apikey, String xmlCFDI) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarTFD", apikey, xmlCFDI);
    }

    public RespuestaTimbrado timbrarConSello(String apikey, String xmlCFDI, String keyPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarConSello", apikey, xmlCFDI, keyPEM);
    }

    public RespuestaTimbrado timbrarConSello3(String apikey, String xmlCFDI, String keyPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarConSello3", apikey, xmlCFDI, keyPEM);
    }

    public RespuestaTimbrado timbrarJSON(String apikey, String jsonB64, String keyPEM, String cerPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarJSON", apikey, jsonB64, keyPEM, cerPEM);
    }

    /**
     * timbrarJSON2 adds plantilla as a fifth part; timbrarTXT2 below adds plantilla and logoB64.
     */
    public RespuestaTimbrado timbrarJSON2(String apikey, String jsonB64, String keyPEM, String cerPEM,
                                          String plantilla) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarJSON2", apikey, jsonB64, keyPEM, cerPEM, plantilla);
    }

    public RespuestaTimbrado timbrarJSON3(String apikey, String jsonB64, String keyPEM, String cerPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarJSON3", apikey, jsonB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarTXT(String apikey, String txtB64, String keyPEM, String cerPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarTXT", apikey, txtB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarTXT2(String apikey, String txtB64, String keyPEM, String cerPEM,
                                         String plantilla, String logoB64) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarTXT2", apikey, txtB64, keyPEM, cerPEM, plantilla, logoB64);
    }

    public RespuestaTimbrado timbrarTXT3(String apikey, String txtB64, String keyPEM, String cerPEM) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarTXT3", apikey, txtB64, keyPEM, cerPEM);
    }

    /**
     * total is a double here, boxed by the varargs call and sent as xsd:double; the same holds for
     * cancelar2, cancelarPFX, cancelarPFX2 and cancelarPEM.
     */
    public RespuestaCancelar cancelar(String apikey, String keyCSD, String cerCSD, String passCSD, String uuid,
                                      String rfcEmisor, String rfcReceptor, double total, String motivo,
                                      String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelar", apikey, keyCSD, cerCSD, passCSD, uuid, rfcEmisor,
                rfcReceptor, total, motivo, folioSustitucion);
    }

    public RespuestaCancelar cancelar2(String apikey, String keyCSD, String cerCSD, String passCSD, String uuid,
                                       String rfcEmisor, String rfcReceptor, double total, String motivo,
                                       String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelar2", apikey, keyCSD, cerCSD, passCSD, uuid, rfcEmisor,
                rfcReceptor, total, motivo, folioSustitucion);
    }

    /**
     * Nine parts with no CSD key or certificate: the file and its password take their place.
     */
    public RespuestaCancelar cancelarPFX(String apikey, String filePFX, String passPFX, String uuid,
                                         String rfcEmisor, String rfcReceptor, double total, String motivo,
                                         String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelarPFX", apikey, filePFX, passPFX, uuid, rfcEmisor,
                rfcReceptor, total, motivo, folioSustitucion);
    }

    public RespuestaCancelar cancelarPFX2(String apikey, String filePFX, String passPFX, String uuid,
                                          String rfcEmisor, String rfcReceptor, double total, String motivo,
                                          String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelarPFX2", apikey, filePFX, passPFX, uuid, rfcEmisor,
                rfcReceptor, total, motivo, folioSustitucion);
    }

    public RespuestaCancelar cancelarPEM(String apikey, String keyPEM, String cerPEM, String uuid,
                                         String rfcEmisor, String rfcReceptor, double total, String motivo,
                                         String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelarPEM", apikey, keyPEM, cerPEM, uuid, rfcEmisor,
                rfcReceptor, total, motivo, folioSustitucion);
    }

    /**
     * total is passed as text, so the caller's formatting is sent unchanged.
     */
    public RespuestaEstatusSAT consultarEstadoSAT(String apikey, String uuid, String rfcEmisor, String rfcReceptor,
                                                  String total) throws RemoteException {
        return (RespuestaEstatusSAT) invocar("consultarEstadoSAT", apikey, uuid, rfcEmisor, rfcReceptor, total);
    }

    /**
     * The answer deserializes into RespuestaCreditos, whose data is an int.
     */
    public RespuestaCreditos consultarCreditosDisponibles(String apikey) throws RemoteException {
        return (RespuestaCreditos) invocar("consultarCreditosDisponibles", apikey);
    }

    public RespuestaRelacionados consultarCfdisRelacionados(String apikey, String keyPEM, String cerPEM, String uuid,
                                                            String rfcEmisor) throws RemoteException {
        return (RespuestaRelacionados) invocar("consultarCfdisRelacionados", apikey, keyPEM, cerPEM, uuid, rfcEmisor);
    }

    public RespuestaPendientes consultarAutorizacionesPendientes(String apikey, String keyPEM,
                                                                 String cerPEM) throws RemoteException {
        return (RespuestaPendientes) invocar("consultarAutorizacionesPendientes", apikey, keyPEM, cerPEM);
    }

    public RespuestaAutorizar autorizarCancelacion(String apikey, String keyPEM, String cerPEM, String uuid,
                                                   String respuesta) throws RemoteException {
        return (RespuestaAutorizar) invocar("autorizarCancelacion", apikey, keyPEM, cerPEM, uuid, respuesta);
    }

    public RespuestaTimbrado timbrarRetencion(String apikey, String xml) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarRetencion", apikey, xml);
    }

    public RespuestaTimbrado timbrarRetencionTFD(String apikey, String xml) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarRetencionTFD", apikey, xml);
    }

    public RespuestaTimbrado timbrarRetencionJSON(String apikey, String jsonB64, String keyPEM, String cerPEM,
                                                  String plantilla) throws RemoteException {
        return (RespuestaTimbrado) invocar("timbrarRetencionJSON", apikey, jsonB64, keyPEM, cerPEM, plantilla);
    }

    /**
     * rfcEmisor goes before uuid, as in its static list, and no rfcReceptor or total is sent.
     */
    public RespuestaCancelar cancelarRetencionCSD(String apikey, String keyCSD, String cerCSD, String passCSD,
                                                  String rfcEmisor, String uuid, String motivo,
                                                  String folioSustitucion) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelarRetencionCSD", apikey, keyCSD, cerCSD, passCSD, rfcEmisor, uuid,
                motivo, folioSustitucion);
    }

    /**
     * Returns RespuestaTimbradoSP, registered in tipos like the other answer classes.
     */
    public RespuestaTimbradoSP timbrarSP(String apikey, String xmlCFDI) throws RemoteException {
        return (RespuestaTimbradoSP) invocar("timbrarSP", apikey, xmlCFDI);
    }

    /**
     * Only three parts: apikey, rfcEmisor and uuid, with no key material.
     */
    public RespuestaCancelar cancelarSP(String apikey, String rfcEmisor, String uuid) throws RemoteException {
        return (RespuestaCancelar) invocar("cancelarSP", apikey, rfcEmisor, uuid);
    }

    /**
     * Same two parts as timbrar, with the answer read as RespuestaValidacion.
     */
    public RespuestaValidacion validar(String apikey, String xmlCFDI) throws RemoteException {
        return (RespuestaValidacion) invocar("validar", apikey, xmlCFDI);
    }
}
