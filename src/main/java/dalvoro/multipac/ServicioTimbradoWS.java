/*
 * JAX-RPC service contract that exposes the port's default address and returns a port stub, either
 * for that address or for a caller-supplied URL.
 */
package dalvoro.multipac;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ServicioTimbradoWS extends Service {
    public String getServicioTimbradoWSPortAddress();

    public ServicioTimbradoWSPortType getServicioTimbradoWSPort() throws ServiceException;

    public ServicioTimbradoWSPortType getServicioTimbradoWSPort(URL portAddress) throws ServiceException;
}
