/*
 * Runs the wsMultipac client, the ServicioTimbradoWSPortTypeProxy and the
 * ServicioTimbradoWSLocator against one PacSimulado server that starts on a loopback port before
 * any test and stops after all of them. The server keeps credits and stamps per API key for its
 * whole life, and every test uses the same key. So tests stamp fresh CFDIs for their own UUIDs and
 * compare credits before and after, never against fixed counts. Helpers build the XML, stamp it
 * and pull the UUID out of the answer. The last test checks that connection and file failures come
 * back inside the response object.
 */
package dalvoro.multipac;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pac.PacSimulado;

// Every job against the stand-in PAC, through wsMultipac, the Proxy and the Locator.
public class MultipacTest {
    /**
     * EMISOR and RECEPTOR are written into every CFDI, and cancellation and status queries must
     * repeat them, or PacSimulado answers 203 or "not found".
     */
    static final String APIKEY = "CLAVE-PRUEBAS", EMISOR = "EKU9003173C9", RECEPTOR = "XAXX010101000";
    static SimpleAxisServer pac;
    static String url;

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @BeforeClass
    public static void iniciarPac() throws Exception {
        // Port 0 lets the OS pick a free port, and daemon true keeps the server thread from
        // holding the JVM open after the tests.
        pac = PacSimulado.iniciar(0, true);
        // The real port has to be read back from the socket because 0 was asked for.
        url = "http://localhost:" + pac.getServerSocket().getLocalPort() + "/ws/servicio.do";
    }

    @AfterClass
    public static void detenerPac() {
        pac.stop();
    }

    static wsMultipac ws(String direccion) {
        // The property is global, so each helper call sets it again right before building a
        // client; a test that aims at a closed port leaves nothing behind for the next one.
        System.setProperty("multipac.url", direccion);
        return new wsMultipac("dev");
    }

    static String cfdi(String total, String relacionado) {
        // Total feeds PacSimulado's cancellation rule and the status lookup, and a non-null
        // relacionado adds one CfdiRelacionado that the server records, for example for the
        // substitution query.
        return "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\" Fecha=\"2026-12-01T10:00:00\""
                + " Sello=\"c2VsbG8=\" NoCertificado=\"30001000000500003416\" Total=\"" + total + "\">"
                + (relacionado == null ? "" : "<cfdi:CfdiRelacionados TipoRelacion=\"04\"><cfdi:CfdiRelacionado UUID=\""
                        + relacionado + "\"/></cfdi:CfdiRelacionados>")
                + "<cfdi:Emisor Rfc=\"" + EMISOR + "\"/><cfdi:Receptor Rfc=\"" + RECEPTOR + "\"/></cfdi:Comprobante>";
    }

    static String retencion() {
        // With no Total or MontoTotOperacion, PacSimulado stores NaN as the total, so cancelling
        // this retention leaves it "En proceso" instead of cancelling it at once; the 201 code is
        // the same either way.
        return "<retenciones:Retenciones xmlns:retenciones=\"http://www.sat.gob.mx/esquemas/retencionpago/2\" Version=\"2.0\">"
                + "<retenciones:Emisor RfcE=\"" + EMISOR + "\"/></retenciones:Retenciones>";
    }

    // The UUID of the TimbreFiscalDigital in a stamped XML, or null
    static String uuid(String xml) {
        // [^>]* keeps the match inside the TimbreFiscalDigital tag, and a null xml (error answers
        // carry no data) becomes "" so the result is null rather than an exception.
        Matcher m = Pattern.compile("TimbreFiscalDigital[^>]* UUID=\"([^\"]+)\"").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : null;
    }

    static String timbrado(String total, String relacionado) {
        RespuestaTimbrado r = ws(url).timbrar(APIKEY, cfdi(total, relacionado));
        // The server's message is the failure text, so a failed stamp stops here with its reason
        // and not later with a null UUID.
        assertEquals(r.getMessage(), "200", r.getCode());
        return uuid(r.getData());
    }

    static String estado(String uuid, String total) {
        // Estado is null when the server finds no match; the total string is compared as a number,
        // so "1000.00" matches a stored 1000.0.
        return ws(url).consultarEstadoSAT(APIKEY, uuid, EMISOR, RECEPTOR, total).getEstado();
    }

    @Test
    public void timbrar() {
        RespuestaTimbrado r = ws(url).timbrar(APIKEY, cfdi("100.00", null));
        assertEquals("200", r.getCode());
        assertTrue(r.getData().contains("<cfdi:Emisor"));
        assertNotNull(uuid(r.getData()));
    }

    @Test
    public void timbrarArchivo() throws Exception {
        File factura = carpeta.newFile("factura.xml");
        // The bytes are encoded explicitly as UTF-8, so the ñ in the file does not depend on the
        // platform charset.
        Files.write(factura.toPath(), cfdi("100.00", null).replace("<cfdi:Emisor ", "<cfdi:Emisor Nombre=\"Compañía\" ").getBytes("UTF-8"));
        RespuestaTimbrado r = ws(url).timbrarArchivo(APIKEY, factura.getPath());
        assertEquals("200", r.getCode());
        assertNotNull(uuid(r.getData()));
        // the file is read as UTF-8 whatever the platform's default charset
        assertTrue(r.getData().contains("Nombre=\"Compañía\""));
    }

    @Test
    public void timbrarRetencion() {
        RespuestaTimbrado r = ws(url).timbrarRetencion(APIKEY, retencion());
        assertEquals("200", r.getCode());
        // The Complemento takes the root's prefix, so a retention gains retenciones:Complemento
        // and not cfdi:Complemento.
        assertTrue(r.getData().contains("retenciones:Complemento"));
        assertNotNull(uuid(r.getData()));
    }

    @Test
    public void consultaXML() {
        RespuestaTimbrado timbre = ws(url).timbrar(APIKEY, cfdi("100.00", null));
        RespuestaConsultarCFDI r = ws(url).consultaXML(APIKEY, uuid(timbre.getData()));
        assertEquals("200", r.getCode());
        // The query returns the same stored string that stamping returned, so the two can be
        // compared whole.
        assertEquals(timbre.getData(), r.getData());
    }

    @Test
    public void cancelarPEMyConsultarEstadoSAT() throws Exception {
        // 1000.00 sits exactly on the limit; PacSimulado cancels totals <= 1000 at once, so the
        // state changes without the receptor's answer.
        String uuid = timbrado("1000.00", null);
        assertEquals("Vigente", estado(uuid, "1000.00"));
        // Any non-empty key and certificate pass; the server decides by the total it stored, not
        // by the 1000.0 given here.
        RespuestaCancelar r = ws(url).cancelarPEM(APIKEY, "llave", "certificado", uuid, EMISOR, RECEPTOR, 1000.0, "02", "");
        assertEquals("201", r.getCode());
        assertEquals("success", r.getStatus());
        assertEquals("Cancelado", estado(uuid, "1000.00"));
        assertEquals("Cancelado sin aceptación",
                ws(url).consultarEstadoSAT(APIKEY, uuid, EMISOR, RECEPTOR, "1000.00").getEstatusCancelacion());
        // on the wire the elements start with a capital letter
        ServicioTimbradoWSPortTypeProxy proxy = new ServicioTimbradoWSPortTypeProxy(url);
        proxy.consultarEstadoSAT(APIKEY, uuid, EMISOR, RECEPTOR, "1000.00");
        // The port is an Axis Stub, and _getCall holds the Call of its latest invocation, so this
        // has to come right after the call at 163.
        Call llamada = ((org.apache.axis.client.Stub) proxy.getServicioTimbradoWSPortType())._getCall();
        assertTrue(llamada.getResponseMessage().getSOAPPartAsString().contains(">Cancelado</Estado>"));
        assertEquals("urn:ServicioTimbradoWS#consultarEstadoSAT", llamada.getSOAPActionURI());
    }

    @Test
    public void consultarCreditosDisponibles() {
        RespuestaCreditos antes = ws(url).consultarCreditosDisponibles(APIKEY);
        assertEquals("200", antes.getCode());
        timbrado("100.00", null);
        // Exactly one stamp happens between the two reads, so the count drops by one whatever
        // other tests spent before.
        assertEquals(antes.getData() - 1, ws(url).consultarCreditosDisponibles(APIKEY).getData());
    }

    @Test
    public void consultarCfdisRelacionados() {
        String original = timbrado("100.00", null);
        // The original is new, so the substitute is the only stamp that lists it, and the
        // comma-joined answer is that single UUID.
        String sustituto = timbrado("100.00", original);
        RespuestaRelacionados r = ws(url).consultarCfdisRelacionados(APIKEY, "llave", "certificado", original, EMISOR);
        assertEquals("200", r.getCode());
        assertEquals(sustituto, r.getData());
    }

    @Test
    public void autorizacionesPendientesYAutorizarCancelacion() {
        // 5000.00 is above 1000, so the cancellation at 189 only marks it "En proceso" and the
        // state stays "Vigente".
        String uuid = timbrado("5000.00", null);
        ws(url).cancelarPEM(APIKEY, "llave", "certificado", uuid, EMISOR, RECEPTOR, 5000.0, "02", "");
        assertEquals("Vigente", estado(uuid, "5000.00"));
        RespuestaPendientes pendientes = ws(url).consultarAutorizacionesPendientes(APIKEY, "llave", "certificado");
        assertEquals("100", pendientes.getCode());
        // The list holds every pending UUID of the shared key, other tests' too, so the check is
        // contains and not equals.
        assertTrue(pendientes.getData().contains(uuid));
        // "Aceptar" moves the request to "Cancelado con aceptación"; any word other than Aceptar
        // or Rechazar gets 206.
        assertEquals("200", ws(url).autorizarCancelacion(APIKEY, "llave", "certificado", uuid, "Aceptar").getCode());
        assertEquals("Cancelado", estado(uuid, "5000.00"));
    }

    @Test
    public void variantesDeTimbrado() throws Exception {
        ServicioTimbradoWSPortType proxy = new ServicioTimbradoWSPortTypeProxy(url);
        for (Respuesta r : new Respuesta[] {
            proxy.timbrar3(APIKEY, cfdi("100.00", null)), proxy.timbrarTFD(APIKEY, cfdi("100.00", null)),
            proxy.timbrarConSello(APIKEY, cfdi("100.00", null), "llave"),
            proxy.timbrarConSello3(APIKEY, cfdi("100.00", null), "llave"), proxy.timbrarSP(APIKEY, cfdi("100.00", null)),
            proxy.timbrarRetencionTFD(APIKEY, retencion())}) {
            assertEquals(r.getMessage(), "200", r.getCode());
            assertNotNull(uuid(r.getData()));
        }
        // timbrarTFD returns only the timbre element, with no XML declaration and no Comprobante
        // around it.
        assertTrue(proxy.timbrarTFD(APIKEY, cfdi("100.00", null)).getData().startsWith("<tfd:TimbreFiscalDigital"));
    }

    @Test
    public void variantesPorLayout() throws Exception {
        ServicioTimbradoWSPortType proxy = new ServicioTimbradoWSPortTypeProxy(url);
        // The layout content is not used: PacSimulado stamps a bare Comprobante as long as the
        // base64 decodes to at least one byte.
        String b64 = Base64.getEncoder().encodeToString("{\"Comprobante\":{}}".getBytes("UTF-8"));
        for (Respuesta r : new Respuesta[] {
            proxy.timbrarJSON(APIKEY, b64, "llave", "cer"), proxy.timbrarJSON2(APIKEY, b64, "llave", "cer", "1"),
            proxy.timbrarJSON3(APIKEY, b64, "llave", "cer"), proxy.timbrarTXT(APIKEY, b64, "llave", "cer"),
            proxy.timbrarTXT2(APIKEY, b64, "llave", "cer", "1", ""), proxy.timbrarTXT3(APIKEY, b64, "llave", "cer"),
            proxy.timbrarRetencionJSON(APIKEY, b64, "llave", "cer", "1")}) {
            assertEquals(r.getMessage(), "200", r.getCode());
            assertNotNull(uuid(r.getData()));
        }
    }

    @Test
    public void variantesDeCancelacion() throws Exception {
        ServicioTimbradoWSPortTypeProxy proxy = new ServicioTimbradoWSPortTypeProxy(url);
        String retencion = uuid(proxy.timbrarRetencion(APIKEY, retencion()).getData());
        // The array is built left to right, and each entry stamps its own 10.00 CFDI, so no UUID
        // is cancelled twice (a second request would get 202). cancelarRetencionCSD takes the RFC
        // before the UUID.
        for (RespuestaCancelar r : new RespuestaCancelar[] {
            proxy.cancelar2(APIKEY, "llave", "cer", "clave", timbrado("10", null), EMISOR, RECEPTOR, 10, "02", ""),
            proxy.cancelarPFX(APIKEY, "pfx", "clave", timbrado("10", null), EMISOR, RECEPTOR, 10, "02", ""),
            proxy.cancelarPFX2(APIKEY, "pfx", "clave", timbrado("10", null), EMISOR, RECEPTOR, 10, "02", ""),
            proxy.cancelarRetencionCSD(APIKEY, "llave", "cer", "clave", EMISOR, retencion, "02", ""),
            proxy.cancelarSP(APIKEY, EMISOR, timbrado("10", null)),
            proxy.cancelar(APIKEY, "llave", "cer", "clave", timbrado("10", null), EMISOR, RECEPTOR, 10, "02", "")}) {
            assertEquals(r.getMessage(), "201", r.getCode());
        }
        // cancelar is the last entry, so this Call holds its request, where the int literal 10
        // went out as an xsd:double 10.0.
        Call llamada = ((org.apache.axis.client.Stub) proxy.getServicioTimbradoWSPortType())._getCall();
        assertTrue(llamada.getMessageContext().getRequestMessage().getSOAPPartAsString()
                .contains("<total xsi:type=\"xsd:double\">10.0</total>"));
    }

    @Test
    public void validar() throws Exception {
        // Only Sello is removed, and Version, Fecha, NoCertificado, Total and both Rfc stay, so
        // the missing-field list is exactly "Sello".
        RespuestaValidacion r = new ServicioTimbradoWSPortTypeProxy(url).validar(APIKEY,
                cfdi("100.00", null).replace(" Sello=\"c2VsbG8=\"", ""));
        assertEquals("200", r.getCode());
        assertEquals("Sello", r.getData());
    }

    @Test
    public void locator() throws Exception {
        ServicioTimbradoWSLocator locator = new ServicioTimbradoWSLocator();
        locator.setEndpointAddress("ServicioTimbradoWSPort", url);
        ServicioTimbradoWSPortType porClase = (ServicioTimbradoWSPortType) locator.getPort(ServicioTimbradoWSPortType.class);
        ServicioTimbradoWSPortType porNombre = (ServicioTimbradoWSPortType) locator.getPort(
                new QName("urn:ws_api", "ServicioTimbradoWSPort"), ServicioTimbradoWSPortType.class);
        assertEquals("200", porClase.consultarCreditosDisponibles(APIKEY).getCode());
        assertEquals("200", porNombre.consultarCreditosDisponibles(APIKEY).getCode());
        // The test expects unknown port names and unsupported interfaces to throw ServiceException
        // rather than return null.
        assertThrows(ServiceException.class, () -> locator.setEndpointAddress("OtroPuerto", url));
        assertThrows(ServiceException.class, () -> locator.getPort(Runnable.class));
    }

    @Test
    public void sinServicioOSinArchivoDevuelveElError() throws Exception {
        int cerrado;
        // Binding port 0 and closing the socket leaves a port where most likely nothing listens,
        // so connecting to it is refused.
        try (ServerSocket libre = new ServerSocket(0)) {
            cerrado = libre.getLocalPort();
        }
        wsMultipac sinServicio = ws("http://localhost:" + cerrado + "/ws/servicio.do");
        RespuestaTimbrado timbrado = sinServicio.timbrar(APIKEY, cfdi("100.00", null));
        // The client returns the failure inside the response, with a null code and the exception
        // text in the message, instead of throwing.
        assertNull(timbrado.getCode());
        assertTrue(timbrado.getMessage(), timbrado.getMessage().contains("ConnectException"));
        RespuestaCancelar cancelado = sinServicio.cancelarPEM(APIKEY, "llave", "cer", "X", EMISOR, RECEPTOR, 1.0, "02", "");
        assertNull(cancelado.getCode());
        assertTrue(cancelado.getMessage(), cancelado.getMessage().contains("ConnectException"));
        // The status answer has no message field, so the error text goes into codigoEstatus.
        assertTrue(sinServicio.consultarEstadoSAT(APIKEY, "X", EMISOR, RECEPTOR, "1").getCodigoEstatus().contains("ConnectException"));
        RespuestaTimbrado sinArchivo = ws(url).timbrarArchivo(APIKEY, new File(carpeta.getRoot(), "no-existe.xml").getPath());
        assertNull(sinArchivo.getCode());
        // A missing file also comes back as a response, and its message names the path.
        assertTrue(sinArchivo.getMessage(), sinArchivo.getMessage().contains("no-existe.xml"));
    }
}
