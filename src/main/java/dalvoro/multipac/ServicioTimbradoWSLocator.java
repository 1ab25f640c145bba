/*
 * Axis client service locator that builds binding stubs for the single timbrado port. It keeps a
 * mutable endpoint address and a WSDD port name. Each stub-creating method reads both at call
 * time, so setEndpointAddress or setServicioTimbradoWSPortWSDDServiceName affects only stubs made
 * afterward. Lookups by default, by interface or by QName local part all end in a new
 * ServicioTimbradoWSBindingStub bound to this locator.
 */
package dalvoro.multipac;

import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;

public class ServicioTimbradoWSLocator extends org.apache.axis.client.Service implements ServicioTimbradoWS {

    /**
     * Uses the Axis default engine configuration; the other two constructors pass either a
     * configuration or a WSDL location and service name to the Axis base class.
     */
    public ServicioTimbradoWSLocator() {
    }


    public ServicioTimbradoWSLocator(EngineConfiguration config) {
        super(config);
    }

    public ServicioTimbradoWSLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ServicioTimbradoWSPort
    private String ServicioTimbradoWSPort_address = "https://dev.timbrado.example:443/ws/servicio.do";

    public String getServicioTimbradoWSPortAddress() {
        return ServicioTimbradoWSPort_address;
    }

    // The WSDD service name defaults to the port name.
    private String ServicioTimbradoWSPortWSDDServiceName = "ServicioTimbradoWSPort";

    public String getServicioTimbradoWSPortWSDDServiceName() {
        return ServicioTimbradoWSPortWSDDServiceName;
    }

    public void setServicioTimbradoWSPortWSDDServiceName(String name) {
        ServicioTimbradoWSPortWSDDServiceName = name;
    }

    /**
     * A malformed address string is reported here, as a ServiceException wrapping the
     * MalformedURLException, and not when the setter stores it.
     */
    public ServicioTimbradoWSPortType getServicioTimbradoWSPort() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new java.net.URL(ServicioTimbradoWSPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getServicioTimbradoWSPort(endpoint);
    }

    /**
     * Returns null rather than throwing when Axis raises an AxisFault while building the stub, so
     * callers must check the result, as ServicioTimbradoWSPortTypeProxy does.
     */
    public ServicioTimbradoWSPortType getServicioTimbradoWSPort(URL portAddress) throws ServiceException {
        try {
            ServicioTimbradoWSBindingStub _stub = new ServicioTimbradoWSBindingStub(portAddress, this);
            _stub.setPortName(getServicioTimbradoWSPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setServicioTimbradoWSPortEndpointAddress(String address) {
        ServicioTimbradoWSPort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @Override
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // isAssignableFrom accepts ServicioTimbradoWSPortType itself and any interface
            // extending it; other interfaces fall through to the exception below.
            if (ServicioTimbradoWSPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                ServicioTimbradoWSBindingStub _stub = new ServicioTimbradoWSBindingStub(new URL(ServicioTimbradoWSPort_address), this);
                _stub.setPortName(getServicioTimbradoWSPortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Every failure in the block, including a bad address or an AxisFault, is wrapped in
            // ServiceException, unlike getServicioTimbradoWSPort(URL), which returns null.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @Override
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // A null QName falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName in any namespace with this local name
        // selects the default stub, which can be null after an AxisFault.
        if ("ServicioTimbradoWSPort".equals(inputPortName)) {
            return getServicioTimbradoWSPort();
        }
        else  {
            // Any other name still yields the one available stub, relabeled with the caller's
            // QName; the interface check in getPort(Class) decides whether a stub exists at all.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    @Override
    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on each call, in the same namespace that getPorts uses for the
        // port.
        return new javax.xml.namespace.QName("urn:ws_api", "ServicioTimbradoWS");
    }

    /**
     * Created on the first getPorts call and reused after that; it holds only the single port
     * QName.
     */
    private HashSet ports = null;

    @Override
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("urn:ws_api", "ServicioTimbradoWSPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // Exact, case-sensitive match on the port's local name.
        if ("ServicioTimbradoWSPort".equals(portName)) {
            setServicioTimbradoWSPortEndpointAddress(address);
        }
        else  { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
        // Discards the namespace and delegates on the local part.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
