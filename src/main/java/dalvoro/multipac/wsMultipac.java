/*
 * Wraps a SOAP stamping service port so that each operation returns a response object instead of
 * throwing. The constructor picks an endpoint URL from its argument, lets a system property
 * replace it, and builds the port once. Each other method forwards its arguments to that shared
 * port and copies the returned fields into a fresh response object. On a remote or I/O failure it
 * prints the stack trace and stores the exception text in the message field, or in the status code
 * field for the SAT status query.
 */
package dalvoro.multipac;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class wsMultipac {

    /**
     * Port shared by every call; it is assigned only in the constructor and stays null if building
     * it fails there.
     */
    private ServicioTimbradoWSPortType client;
    /**
     * A null ambiente throws NullPointerException out of the constructor, because only the URL and
     * service exceptions are caught.
     */
    public wsMultipac( String ambiente )	
    {
        try {
            String url = "https://203.0.113.10/ws/servicio.do?wsdl";
            // "app" selects the production endpoint
            if( ambiente.equals( "app" ) )
                url = "https://203.0.113.20/ws/servicio.do?wsdl";
            // When the JVM has the multipac.url property set, its value replaces whichever default
            // was chosen above; otherwise that default is kept.
            url = System.getProperty("multipac.url", url);
            
            // The URL is parsed before the locator runs, so a malformed override reaches the first
            // catch and the port is never created.
            client = new ServicioTimbradoWSLocator().getServicioTimbradoWSPort( new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the file at ruta as UTF-8 text and stamps it exactly as timbrar does. For example, a
     * file holding "a\r\nb" is sent as "a\nb\n".
     */
    public RespuestaTimbrado timbrarArchivo(String apikey, String ruta) {
        RespuestaTimbrado res = new RespuestaTimbrado();
        try {
            String cfdi = "";
            File file = new File(ruta);
            InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;
            // readLine strips each line terminator and the loop appends "\n", so CRLF endings
            // become LF and the last line always ends in a newline.
            while ((line = bufferedReader.readLine()) != null) {
                cfdi += line + "\n";
            }
            // Closing the reader also closes the underlying file stream, and this happens before
            // the remote call starts.
            fileReader.close();
            RespuestaTimbrado r = client.timbrar(apikey, cfdi);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
            return res;
        } catch (IOException e) {
            // A missing or unreadable file lands here, as does a remote failure, since
            // RemoteException is an IOException; only the message is set and code and data keep
            // the new object's defaults.
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    public RespuestaTimbrado timbrar( String apikey, String cfdi) {
        RespuestaTimbrado res = new RespuestaTimbrado();
        try {
            // Any RemoteException from the port is an IOException, so the catch below handles it.
            RespuestaTimbrado r = client.timbrar(apikey, cfdi);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (IOException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }

    public RespuestaTimbrado timbrarRetencion( String apikey, String xml) {
        RespuestaTimbrado res = new RespuestaTimbrado();
        try {
            RespuestaTimbrado r = client.timbrarRetencion(apikey, xml);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (IOException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    /**
     * Besides code, message and data, the cancellation status is also copied, and total is
     * forwarded as a boxed Double.
     */
    public RespuestaCancelar cancelarPEM(String apikey, String keyPEM, String cerPEM, String uuid, String rfcEmisor, String rfcReceptor, Double total, String motivo, String folioSustitucion) {
        RespuestaCancelar res = new RespuestaCancelar();
        try {
            RespuestaCancelar r = client.cancelarPEM(apikey, keyPEM, cerPEM, uuid, rfcEmisor, rfcReceptor, total, motivo, folioSustitucion);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
            res.setStatus(r.getStatus());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }

    public RespuestaConsultarCFDI consultaXML(String apikey, String uuid) {
        RespuestaConsultarCFDI res = new RespuestaConsultarCFDI();
        try {
            RespuestaConsultarCFDI r = client.consultarCFDI(apikey, uuid);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    /**
     * Here total is passed as a String, and on failure the exception text goes into codigoEstatus
     * while the other three fields stay at their defaults.
     */
    public RespuestaEstatusSAT consultarEstadoSAT(String apikey, String uuid, String rfcEmisor, String rfcReceptor, String total) {
        RespuestaEstatusSAT res = new RespuestaEstatusSAT();
        try {
            RespuestaEstatusSAT r = client.consultarEstadoSAT(apikey, uuid, rfcEmisor, rfcReceptor, total);
            res.setCodigoEstatus(r.getCodigoEstatus());
            res.setEsCancelable(r.getEsCancelable());
            res.setEstado(r.getEstado());
            res.setEstatusCancelacion(r.getEstatusCancelacion());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setCodigoEstatus(e.toString());
        }
        return res;
    }
    
    /**
     * Needs only the API key and returns the server's code, message and data unchanged.
     */
    public RespuestaCreditos consultarCreditosDisponibles(String apikey) {
        RespuestaCreditos res = new RespuestaCreditos();
        try {
            RespuestaCreditos r = client.consultarCreditosDisponibles(apikey);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    /**
     * Sends the PEM key and certificate with the UUID and issuer RFC, and copies the reply fields
     * the same way as the other calls.
     */
    public RespuestaRelacionados consultarCfdisRelacionados(String apikey, String keyPEM, String cerPEM, String uuid, String rfcEmisor) {
        RespuestaRelacionados res = new RespuestaRelacionados();
        try {
            RespuestaRelacionados r = client.consultarCfdisRelacionados(apikey, keyPEM, cerPEM, uuid, rfcEmisor);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    public RespuestaPendientes consultarAutorizacionesPendientes(String apikey, String keyPEM, String cerPEM) {
        RespuestaPendientes res = new RespuestaPendientes();
        try {
            RespuestaPendientes r = client.consultarAutorizacionesPendientes(apikey, keyPEM, cerPEM);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
    
    /**
     * The respuesta string is forwarded as given, and the reply fields are copied like the other
     * calls.
     */
    public RespuestaAutorizar autorizarCancelacion(String apikey, String keyPEM, String cerPEM, String uuid, String respuesta) {
        RespuestaAutorizar res = new RespuestaAutorizar();
        try {
            RespuestaAutorizar r = client.autorizarCancelacion(apikey, keyPEM, cerPEM, uuid, respuesta);
            res.setCode(r.getCode());
            res.setMessage(r.getMessage());
            res.setData(r.getData());
        } catch (RemoteException e) {
            e.printStackTrace();
            res.setMessage(e.toString());
        }
        return res;
    }
}
