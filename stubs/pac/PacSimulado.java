// Stand-in for the PAC's timbrado web service, written for this project (the real PAC can't be
// reached from here). Axis 1.4's SimpleAxisServer serves it on localhost at /ws/servicio.do with the
// operations, parts and codes of the service. It keeps in memory, for each API key, the stamps it made
// and the credits left, and computes each answer from the request. It leaves to the real PAC the
// checking of seals and certificates, building a CFDI from a JSON or TXT layout (it stamps a bare
// Comprobante instead) and asking the SAT. Run: mvn -q test-compile exec:java@pac [-Dexec.args=PORT]
package pac;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import javax.xml.namespace.QName;

import org.apache.axis.MessageContext;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import dalvoro.multipac.*;

public class PacSimulado implements ServicioTimbradoWSPortType {
    static final int CREDITOS_INICIALES = 100;
    static final String TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";
    static final String COMPROBANTE_VACIO = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\"/>";
    static final String SIN_APIKEY = "API key inválida";

    private final Map<String, Integer> creditos = new HashMap<String, Integer>();
    private final Map<String, Timbre> timbres = new LinkedHashMap<String, Timbre>();

    static class Timbre {
        String apikey, xml, uuid, rfcEmisor, rfcReceptor;
        double total;
        List<String> relacionados = new ArrayList<String>();
        String estado = "Vigente", estatusCancelacion = "";
    }

    public static SimpleAxisServer iniciar(int puerto, boolean daemon) throws Exception {
        StringBuilder wsdd = new StringBuilder("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
                + " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\" xmlns:ns=\"urn:ws_api\">"
                + "<globalConfiguration><parameter name=\"sendMultiRefs\" value=\"false\"/>"
                + "<parameter name=\"dotNetSoapEncFix\" value=\"true\"/></globalConfiguration>"
                + "<service name=\"ServicioTimbradoWS\" provider=\"java:RPC\" style=\"rpc\" use=\"encoded\">"
                + "<namespace>urn:ws_api</namespace>"
                + "<parameter name=\"className\" value=\"" + PacSimulado.class.getName() + "\"/>"
                + "<parameter name=\"allowedMethods\" value=\"*\"/>"
                + "<parameter name=\"scope\" value=\"Application\"/>");
        for (String tipo : new String[] {"Timbrado", "TimbradoSP", "Cancelar", "ConsultarCFDI", "EstatusSAT",
                "Creditos", "Relacionados", "Pendientes", "Autorizar", "Validacion"}) {
            wsdd.append("<beanMapping qname=\"ns:Respuesta").append(tipo)
                .append("\" languageSpecificType=\"java:dalvoro.multipac.Respuesta").append(tipo).append("\"/>");
        }
        SimpleAxisServer servidor = new SimpleAxisServer();
        servidor.setMyConfig(new XMLStringProvider(wsdd.append("</service></deployment>").toString()));
        servidor.setServerSocket(new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress()));
        // Every answer's part is named "return"
        SOAPService servicio = servidor.getAxisServer().getService("ServicioTimbradoWS");
        for (Object operacion : servicio.getInitializedServiceDesc(new MessageContext(servidor.getAxisServer())).getOperations()) {
            ((OperationDesc) operacion).setReturnQName(new QName("", "return"));
        }
        servidor.start(daemon);
        return servidor;
    }

    public static void main(String[] args) throws Exception {
        SimpleAxisServer servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
        System.out.println("PAC simulado en http://localhost:" + servidor.getServerSocket().getLocalPort() + "/ws/servicio.do");
    }

    // --- Stamping

    private synchronized RespuestaTimbrado sellar(String apikey, String xml, boolean retencion, boolean soloTFD,
                                                  boolean conCredencial) {
        String t = retencion ? "T" : "";
        if (vacio(apikey)) {
            return respuesta(RespuestaTimbrado.class, t + "300", SIN_APIKEY, null);
        }
        if (!conCredencial) {
            return respuesta(RespuestaTimbrado.class, t + "306", "La llave o el certificado no son de un CSD", null);
        }
        Document doc = leer(xml);
        if (doc == null) {
            return respuesta(RespuestaTimbrado.class, t + "301", "XML mal formado", null);
        }
        if (doc.getElementsByTagNameNS(TFD, "TimbreFiscalDigital").getLength() > 0) {
            return respuesta(RespuestaTimbrado.class, t + "307", "El comprobante ya contiene un timbre", null);
        }
        int restantes = creditos.getOrDefault(apikey, CREDITOS_INICIALES);
        if (restantes == 0) {
            return respuesta(RespuestaTimbrado.class, t + "304", "No quedan créditos para timbrar", null);
        }
        Element raiz = doc.getDocumentElement();
        String prefijo = raiz.getPrefix() == null ? "" : raiz.getPrefix() + ":";
        NodeList complementos = raiz.getElementsByTagNameNS(raiz.getNamespaceURI(), "Complemento");
        Node complemento = complementos.getLength() > 0 ? complementos.item(0)
                : raiz.appendChild(doc.createElementNS(raiz.getNamespaceURI(), prefijo + "Complemento"));
        Timbre timbre = new Timbre();
        timbre.uuid = UUID.randomUUID().toString().toUpperCase();
        Element tfd = doc.createElementNS(TFD, "tfd:TimbreFiscalDigital");
        tfd.setAttribute("Version", "1.1");
        tfd.setAttribute("UUID", timbre.uuid);
        tfd.setAttribute("FechaTimbrado", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        if (raiz.hasAttribute("Sello")) {
            tfd.setAttribute("SelloCFD", raiz.getAttribute("Sello"));
        }
        complemento.appendChild(tfd);
        timbre.apikey = apikey;
        timbre.xml = escribir(doc);
        timbre.rfcEmisor = primero(atributo(doc, "Emisor", "Rfc"), atributo(doc, "Emisor", "RfcE"));
        timbre.rfcReceptor = primero(atributo(doc, "Receptor", "Rfc"), atributo(doc, "Nacional", "RfcR"));
        timbre.total = numero(primero(raiz.getAttribute("Total"), atributo(doc, "Totales", "MontoTotOperacion")));
        NodeList relacionados = doc.getElementsByTagNameNS("*", "CfdiRelacionado");
        for (int i = 0; i < relacionados.getLength(); i++) {
            timbre.relacionados.add(((Element) relacionados.item(i)).getAttribute("UUID").toUpperCase());
        }
        timbres.put(timbre.uuid, timbre);
        creditos.put(apikey, restantes - 1);
        return respuesta(RespuestaTimbrado.class, "200", "Comprobante timbrado satisfactoriamente",
                soloTFD ? escribir(tfd) : timbre.xml);
    }

    private RespuestaTimbrado porLayout(String apikey, String layoutB64, String keyPEM, String cerPEM) {
        String comprobante = COMPROBANTE_VACIO;
        try {
            if (Base64.getDecoder().decode(layoutB64.replaceAll("\\s", "")).length == 0) {
                comprobante = "";
            }
        }
        catch (RuntimeException e) { // none, or not base64
            comprobante = "";
        }
        return sellar(apikey, comprobante, false, false, !vacio(keyPEM) && !vacio(cerPEM));
    }

    public RespuestaTimbrado timbrar(String apikey, String xmlCFDI) {
        return sellar(apikey, xmlCFDI, false, false, true);
    }

    public RespuestaTimbrado timbrar3(String apikey, String xmlCFDI) {
        return sellar(apikey, xmlCFDI, false, false, true);
    }

    public RespuestaTimbrado timbrarTFD(String apikey, String xmlCFDI) {
        return sellar(apikey, xmlCFDI, false, true, true);
    }

    public RespuestaTimbrado timbrarConSello(String apikey, String xmlCFDI, String keyPEM) {
        return sellar(apikey, xmlCFDI, false, false, !vacio(keyPEM));
    }

    public RespuestaTimbrado timbrarConSello3(String apikey, String xmlCFDI, String keyPEM) {
        return sellar(apikey, xmlCFDI, false, false, !vacio(keyPEM));
    }

    public RespuestaTimbradoSP timbrarSP(String apikey, String xmlCFDI) {
        RespuestaTimbrado r = sellar(apikey, xmlCFDI, false, false, true);
        return respuesta(RespuestaTimbradoSP.class, r.getCode(), r.getMessage(), r.getData());
    }

    public RespuestaTimbrado timbrarRetencion(String apikey, String xml) {
        return sellar(apikey, xml, true, false, true);
    }

    public RespuestaTimbrado timbrarRetencionTFD(String apikey, String xml) {
        return sellar(apikey, xml, true, true, true);
    }

    public RespuestaTimbrado timbrarJSON(String apikey, String jsonB64, String keyPEM, String cerPEM) {
        return porLayout(apikey, jsonB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarJSON2(String apikey, String jsonB64, String keyPEM, String cerPEM, String plantilla) {
        return porLayout(apikey, jsonB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarJSON3(String apikey, String jsonB64, String keyPEM, String cerPEM) {
        return porLayout(apikey, jsonB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarTXT(String apikey, String txtB64, String keyPEM, String cerPEM) {
        return porLayout(apikey, txtB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarTXT2(String apikey, String txtB64, String keyPEM, String cerPEM, String plantilla,
                                         String logoB64) {
        return porLayout(apikey, txtB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarTXT3(String apikey, String txtB64, String keyPEM, String cerPEM) {
        return porLayout(apikey, txtB64, keyPEM, cerPEM);
    }

    public RespuestaTimbrado timbrarRetencionJSON(String apikey, String jsonB64, String keyPEM, String cerPEM,
                                                  String plantilla) {
        return porLayout(apikey, jsonB64, keyPEM, cerPEM);
    }

    // --- Cancelling, by the SAT rule: a Total up to 1000 is cancelled at once, a larger one waits for the receptor

    private synchronized RespuestaCancelar cancelarTimbre(String apikey, boolean conCredencial, String uuid,
                                                          String rfcEmisor) {
        Timbre timbre = buscar(apikey, uuid);
        RespuestaCancelar r;
        if (vacio(apikey)) {
            r = respuesta(RespuestaCancelar.class, "300", SIN_APIKEY, null);
        }
        else if (!conCredencial) {
            r = respuesta(RespuestaCancelar.class, "306", "Faltan la llave, el certificado o la contraseña del CSD", null);
        }
        else if (timbre == null) {
            r = respuesta(RespuestaCancelar.class, "205", "UUID no encontrado", null);
        }
        else if (!timbre.rfcEmisor.equalsIgnoreCase(rfcEmisor)) {
            r = respuesta(RespuestaCancelar.class, "203", "El RFC no corresponde al emisor del UUID", null);
        }
        else if (timbre.estado.equals("Cancelado") || timbre.estatusCancelacion.equals("En proceso")) {
            r = respuesta(RespuestaCancelar.class, "202", "El UUID ya fue cancelado o espera la respuesta del receptor", null);
        }
        else {
            if (timbre.total <= 1000) {
                timbre.estado = "Cancelado";
                timbre.estatusCancelacion = "Cancelado sin aceptación";
            }
            else {
                timbre.estatusCancelacion = "En proceso";
            }
            r = respuesta(RespuestaCancelar.class, "201", "Solicitud de cancelación recibida",
                    "<Acuse UUID=\"" + uuid + "\" Estado=\"" + timbre.estado + "\" EstatusCancelacion=\""
                    + timbre.estatusCancelacion + "\"/>");
            r.setStatus("success");
        }
        return r;
    }

    public RespuestaCancelar cancelar(String apikey, String keyCSD, String cerCSD, String passCSD, String uuid,
                                      String rfcEmisor, String rfcReceptor, double total, String motivo,
                                      String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(keyCSD) && !vacio(cerCSD) && !vacio(passCSD), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelar2(String apikey, String keyCSD, String cerCSD, String passCSD, String uuid,
                                       String rfcEmisor, String rfcReceptor, double total, String motivo,
                                       String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(keyCSD) && !vacio(cerCSD) && !vacio(passCSD), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelarPFX(String apikey, String filePFX, String passPFX, String uuid, String rfcEmisor,
                                         String rfcReceptor, double total, String motivo, String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(filePFX) && !vacio(passPFX), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelarPFX2(String apikey, String filePFX, String passPFX, String uuid, String rfcEmisor,
                                          String rfcReceptor, double total, String motivo, String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(filePFX) && !vacio(passPFX), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelarPEM(String apikey, String keyPEM, String cerPEM, String uuid, String rfcEmisor,
                                         String rfcReceptor, double total, String motivo, String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(keyPEM) && !vacio(cerPEM), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelarRetencionCSD(String apikey, String keyCSD, String cerCSD, String passCSD,
                                                  String rfcEmisor, String uuid, String motivo, String folioSustitucion) {
        return cancelarTimbre(apikey, !vacio(keyCSD) && !vacio(cerCSD) && !vacio(passCSD), uuid, rfcEmisor);
    }

    public RespuestaCancelar cancelarSP(String apikey, String rfcEmisor, String uuid) {
        return cancelarTimbre(apikey, true, uuid, rfcEmisor);
    }

    // --- Queries

    public synchronized RespuestaConsultarCFDI consultarCFDI(String apikey, String uuid) {
        Timbre timbre = buscar(apikey, uuid);
        if (vacio(apikey)) {
            return respuesta(RespuestaConsultarCFDI.class, "300", SIN_APIKEY, null);
        }
        return timbre == null ? respuesta(RespuestaConsultarCFDI.class, "205", "UUID no encontrado", null)
                : respuesta(RespuestaConsultarCFDI.class, "200", "Consulta realizada", timbre.xml);
    }

    public synchronized RespuestaEstatusSAT consultarEstadoSAT(String apikey, String uuid, String rfcEmisor,
                                                               String rfcReceptor, String total) {
        RespuestaEstatusSAT r = new RespuestaEstatusSAT();
        Timbre timbre = buscar(apikey, uuid);
        if (vacio(apikey)) {
            r.setCodigoEstatus("300");
        }
        else if (timbre == null || !timbre.rfcEmisor.equalsIgnoreCase(rfcEmisor)
                || !timbre.rfcReceptor.equalsIgnoreCase(rfcReceptor) || numero(total) != timbre.total) {
            r.setCodigoEstatus("N - 602: Comprobante no encontrado");
        }
        else {
            r.setCodigoEstatus("S - Comprobante obtenido satisfactoriamente");
            r.setEstado(timbre.estado);
            r.setEsCancelable(timbre.estado.equals("Cancelado") ? "No cancelable"
                    : timbre.total <= 1000 ? "Cancelable sin aceptación" : "Cancelable con aceptación");
            r.setEstatusCancelacion(timbre.estatusCancelacion);
        }
        return r;
    }

    public synchronized RespuestaCreditos consultarCreditosDisponibles(String apikey) {
        return vacio(apikey) ? respuesta(RespuestaCreditos.class, "300", SIN_APIKEY, 0)
                : respuesta(RespuestaCreditos.class, "200", "Créditos disponibles",
                        creditos.getOrDefault(apikey, CREDITOS_INICIALES));
    }

    public synchronized RespuestaRelacionados consultarCfdisRelacionados(String apikey, String keyPEM, String cerPEM,
                                                                         String uuid, String rfcEmisor) {
        if (vacio(apikey)) {
            return respuesta(RespuestaRelacionados.class, "300", SIN_APIKEY, null);
        }
        if (buscar(apikey, uuid) == null) {
            return respuesta(RespuestaRelacionados.class, "205", "UUID no encontrado", null);
        }
        List<String> encontrados = new ArrayList<String>();
        for (Timbre timbre : timbres.values()) {
            if (timbre.apikey.equals(apikey) && timbre.relacionados.contains(uuid.toUpperCase())) {
                encontrados.add(timbre.uuid);
            }
        }
        return respuesta(RespuestaRelacionados.class, "200", "CFDI relacionados", String.join(",", encontrados));
    }

    public synchronized RespuestaPendientes consultarAutorizacionesPendientes(String apikey, String keyPEM,
                                                                              String cerPEM) {
        if (vacio(apikey)) {
            return respuesta(RespuestaPendientes.class, "300", SIN_APIKEY, null);
        }
        List<String> pendientes = new ArrayList<String>();
        for (Timbre timbre : timbres.values()) {
            if (timbre.apikey.equals(apikey) && timbre.estatusCancelacion.equals("En proceso")) {
                pendientes.add(timbre.uuid);
            }
        }
        return pendientes.isEmpty() ? respuesta(RespuestaPendientes.class, "101", "No hay solicitudes pendientes", null)
                : respuesta(RespuestaPendientes.class, "100", "Solicitudes pendientes", String.join(",", pendientes));
    }

    public synchronized RespuestaAutorizar autorizarCancelacion(String apikey, String keyPEM, String cerPEM, String uuid,
                                                                String respuesta) {
        Timbre timbre = buscar(apikey, uuid);
        if (vacio(apikey)) {
            return respuesta(RespuestaAutorizar.class, "300", SIN_APIKEY, null);
        }
        if (timbre == null || !timbre.estatusCancelacion.equals("En proceso")) {
            return respuesta(RespuestaAutorizar.class, "205", "El UUID no espera la respuesta del receptor", null);
        }
        if ("Aceptar".equals(respuesta)) {
            timbre.estado = "Cancelado";
            timbre.estatusCancelacion = "Cancelado con aceptación";
        }
        else if ("Rechazar".equals(respuesta)) {
            timbre.estatusCancelacion = "Solicitud rechazada";
        }
        else {
            return respuesta(RespuestaAutorizar.class, "206", "La respuesta debe ser Aceptar o Rechazar", null);
        }
        return respuesta(RespuestaAutorizar.class, "200", "Respuesta registrada", timbre.estatusCancelacion);
    }

    public RespuestaValidacion validar(String apikey, String xmlCFDI) {
        Document doc = leer(xmlCFDI);
        if (vacio(apikey)) {
            return respuesta(RespuestaValidacion.class, "300", SIN_APIKEY, null);
        }
        if (doc == null) {
            return respuesta(RespuestaValidacion.class, "301", "XML mal formado", null);
        }
        List<String> faltan = new ArrayList<String>();
        for (String campo : new String[] {"Version", "Fecha", "Sello", "NoCertificado", "Total"}) {
            if (!doc.getDocumentElement().hasAttribute(campo)) {
                faltan.add(campo);
            }
        }
        if (atributo(doc, "Emisor", "Rfc").isEmpty()) {
            faltan.add("Emisor Rfc");
        }
        if (atributo(doc, "Receptor", "Rfc").isEmpty()) {
            faltan.add("Receptor Rfc");
        }
        return respuesta(RespuestaValidacion.class, "200", "Solicitud de validación procesada.", String.join(",", faltan));
    }

    // --- Helpers

    private Timbre buscar(String apikey, String uuid) {
        Timbre timbre = uuid == null ? null : timbres.get(uuid.toUpperCase());
        return timbre != null && timbre.apikey.equals(apikey) ? timbre : null;
    }

    // Fills code, message and data of a response type that has them.
    private static <T> T respuesta(Class<T> tipo, String code, String message, Object data) {
        try {
            T r = tipo.newInstance();
            new PropertyDescriptor("code", tipo).getWriteMethod().invoke(r, code);
            new PropertyDescriptor("message", tipo).getWriteMethod().invoke(r, message);
            new PropertyDescriptor("data", tipo).getWriteMethod().invoke(r, data);
            return r;
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean vacio(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    private static String primero(String valor, String otro) {
        return valor.isEmpty() ? otro : valor;
    }

    private static double numero(String valor) {
        try {
            return Double.parseDouble(valor);
        }
        catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    // The first non-empty attribute atributo of an element named elemento in any namespace, or "".
    private static String atributo(Document doc, String elemento, String atributo) {
        NodeList nodos = doc.getElementsByTagNameNS("*", elemento);
        for (int i = 0; i < nodos.getLength(); i++) {
            String valor = ((Element) nodos.item(i)).getAttribute(atributo);
            if (!valor.isEmpty()) {
                return valor;
            }
        }
        return "";
    }

    private static Document leer(String xml) {
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            return fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e) {
            return null;
        }
    }

    private static String escribir(Node nodo) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            if (!(nodo instanceof Document)) {
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            StringWriter salida = new StringWriter();
            transformer.transform(new DOMSource(nodo), new StreamResult(salida));
            return salida.toString();
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
