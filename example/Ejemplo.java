// The README's example: stamps a CFDI file with wsMultipac, then asks for its SAT status and the credits left.
// mvn -q test-compile exec:java@ejemplo -Dmultipac.url=http://localhost:8080/ws/servicio.do -Dexec.args="APIKEY FILE"

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import dalvoro.multipac.*;

public class Ejemplo {
    public static void main(String[] args) throws Exception {
        // args[0] is the API key and args[1] goes to timbrarArchivo; with fewer than two arguments
        // the program stops with ArrayIndexOutOfBoundsException.
        String apikey = args[0];
        wsMultipac ws = new wsMultipac("dev");
        RespuestaTimbrado timbrado = ws.timbrarArchivo(apikey, args[1]);
        System.out.println("code: " + timbrado.getCode() + ", message: " + timbrado.getMessage());
        // Any code other than "200", null included, ends the run after printing it; only then is
        // data parsed as the stamped XML.
        if (!"200".equals(timbrado.getCode())) {
            return;
        }
        // The default factory is not namespace-aware, so the lookups below match the literal
        // prefixed names tfd:TimbreFiscalDigital, cfdi:Emisor and cfdi:Receptor; a document using
        // other prefixes makes item(0) null.
        Document cfdi = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(timbrado.getData())));
        String uuid = ((Element) cfdi.getElementsByTagName("tfd:TimbreFiscalDigital").item(0)).getAttribute("UUID");
        String emisor = ((Element) cfdi.getElementsByTagName("cfdi:Emisor").item(0)).getAttribute("Rfc");
        String receptor = ((Element) cfdi.getElementsByTagName("cfdi:Receptor").item(0)).getAttribute("Rfc");
        System.out.println("UUID: " + uuid);
        // Total is read from the root element and passed on as text.
        RespuestaEstatusSAT estatus = ws.consultarEstadoSAT(apikey, uuid, emisor, receptor,
                cfdi.getDocumentElement().getAttribute("Total"));
        System.out.println("consultarEstadoSAT: " + estatus.getCodigoEstatus() + ", Estado " + estatus.getEstado());
        System.out.println("consultarCreditosDisponibles: " + ws.consultarCreditosDisponibles(apikey).getData());
    }
}
