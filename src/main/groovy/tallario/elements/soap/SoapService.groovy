/*
 * Registers Apache CXF dynamic SOAP clients under names and invokes WSDL operations through them.
 * Each client is built from a WSDL URL and kept in a map stored as the 'soapClients' attribute of
 * the servlet context. Calls look up the client by name and run the operation. init must run
 * first, because the map only exists once it has stored it. Registration errors are logged and
 * swallowed, while call failures surface as ArgsException.
 */
package tallario.elements.soap

import tallario.commons.utils.LogUtils
import tallario.elements.exceptions.ArgsException

import groovy.util.logging.Slf4j

import javax.servlet.ServletContext

import org.apache.cxf.endpoint.Client
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory
import org.springframework.beans.factory.annotation.Autowired

/**
 * <p>Provides functionality to register and use a SOAP service.</p>
 * 
 * <p>It works as a facade for the Apache CXF library and it can execute a SOAP WSDL call
 * with a simple method call as following:</p>
 *
 * <pre>
 *     soapService.registerSoapService('JIRA', url)
 *     def issues = soapService.call('JIRA', 'getIssuesFromFilterWithLimit', username, password, '10000', 100)
 * </pre>
 * 
 * @see <a href='https://en.wikipedia.org/wiki/SOAP'>Soap</a>
 * @see <a href='http://cxf.apache.org/'>Apache CXF: An open-source services framework</a>
 */
@Slf4j
class SoapService {
    /**
     * Keeping the map in the application-wide servlet context, rather than in a field, lets every
     * holder of that context reach the same clients.
     */
    @Autowired private ServletContext servletContext

    void init() {
        // This replaces any existing map, so calling init again drops every registered client.
        servletContext.setAttribute('soapClients', [:])
    }

	/**
	 * <p>Registers a new (client-side) SOAP service using the given WSDL URL.</p>
	 *
	 * <p>Example of use:</p>
	 *
	 * <pre>
	 *     String url = 'https://jira-test.example.com/rpc/soap/jirasoapservice-v2?wsdl'
	 *     registerSoapService('JIRA', url)
	 * </pre>
	 *
	 * <p>For each registration a Client is stored under the given name in the map soapClients
	 * within the ServletContext. Errors while creating the client are logged.</p>
	 *
	 * @see ServletContext#getAttribute(java.lang.String) 
	 * 
	 * @param name a unique name for the service.
	 * @param url a URL endpoint of the webservice.
	 */
	void registerSoapService(String name, String url) {
        log.info("Registering SOAP Service '${name}' -> '${url}'")

        if (soapClients.find {it.key == name}) {
            return
        }

        // If client creation throws, nothing is stored and the method still returns normally. The
        // failure then only shows up later, as the "Cannot find" ArgsException from call.
		try {
            soapClients[name] = createSoapClient(url)
		} catch (Exception e) {
			log.error(LogUtils.logStackTrace(e))
		}
	}

	/**
	 * Calls an operation of a WSDL (SOAP) webservice.
	 *
	 * <pre>
	 *     call('JIRA', 'getIssuesFromFilterWithLimit', '10000', 100, username, password)
	 * </pre>
	 *
	 * @param service name of the registered service
	 * @param operation name of the operation to call within the webservice endpoint
	 * @param args a list of argument of the operation
	 */
	Object[] call(String service, String operation, Object... args) {
        // An unknown name yields null here, which the next check turns into an ArgsException.
        Client client = soapClients[service]

		if (!client) {
			throw new ArgsException("Cannot find a registered SOAP service with name '${service}'")
		}

		try {
			// The operation name is resolved against the WSDL, and the reply comes back as an
			// Object array of response parts.
			return client.invoke(operation, args)
		} catch (Exception e) {
			log.error(LogUtils.logStackTrace(e))
			// The original exception is only logged. The thrown ArgsException keeps just its
			// message.
			throw new ArgsException("Error executing SOAP service '${service}': ${e.message}")
		}
	}

    /**
     * This returns null until init has stored the map.
     */
    private Map getSoapClients() {
        servletContext.getAttribute('soapClients')
    }

    private Client createSoapClient(String url) {
        // A new factory is made per registration; createClient fetches the WSDL and builds the
        // client from it at runtime.
        JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance()
        factory.createClient(url)
    }
}
