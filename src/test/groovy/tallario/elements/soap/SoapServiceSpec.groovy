/*
 * Exercises the plugin's soapService against a calculator endpoint published on a free local port.
 * Shared fields initialize once, in declaration order: the port exists before the server and WSDL
 * URL, and the host context exists before the bean lookup. cleanupSpec closes the context, then
 * stops the server. All features share one soapService and one 'soapClients' map in the servlet
 * context, so each one registers under its own name.
 */
package tallario.elements.soap

import tallario.elements.ExampleHost
import tallario.elements.exceptions.ArgsException

import calculator.CalculatorServer
import spock.lang.Shared
import spock.lang.Specification

import javax.xml.ws.Endpoint

class SoapServiceSpec extends Specification {
    /**
     * The socket closes at once, which leaves the OS-chosen port free for the server.
     */
    @Shared int port = new ServerSocket(0).withCloseable { it.localPort }
    @Shared Endpoint server = CalculatorServer.publish(port)
    @Shared String wsdl = "http://localhost:${port}/calculator?wsdl"
    @Shared def context = ExampleHost.start()
    @Shared SoapService soapService = context.getBean('soapService', SoapService)

    def cleanupSpec() {
        context.close()
        server.stop()
    }

    def 'the host loads the plugin, whose soapService has run init'() {
        // This holds only because this feature runs first, before any registration fills the
        // shared map.
        expect:
        context.servletContext.getAttribute('soapClients') == [:]
    }

    def 'a registered service answers with the parts the server computed'() {
        when:
        soapService.registerSoapService('calc', wsdl)

        // The server computes '5.5' from 2 + 3.5, and the call returns the response parts as an
        // Object[].
        then:
        soapService.call('calc', 'add', '2', '3.5') == ['5.5'] as Object[]
    }

    def 'registering a name again keeps its first client'() {
        given:
        soapService.registerSoapService('twice', wsdl)
        def client = context.servletContext.getAttribute('soapClients').twice

        when:
        soapService.registerSoapService('twice', wsdl)

        // The check uses is, which tests identity, so a rebuilt but equal client would still fail
        // it.
        then:
        context.servletContext.getAttribute('soapClients').twice.is(client)
    }

    def 'calling a name never registered throws ArgsException'() {
        when:
        soapService.call('unknown', 'add', '1', '2')

        then:
        ArgsException e = thrown()
        e.message == "Cannot find a registered SOAP service with name 'unknown'"
    }

    def 'a server fault surfaces as ArgsException with the fault message'() {
        given:
        soapService.registerSoapService('faulty', wsdl)

        when:
        soapService.call('faulty', 'divide', '1', '0')

        then:
        ArgsException e = thrown()
        e.message == "Error executing SOAP service 'faulty': Division by zero"
    }

    def 'an unreachable WSDL registers without throwing, and the later call cannot find it'() {
        int closedPort = new ServerSocket(0).withCloseable { it.localPort }

        when:
        soapService.registerSoapService('gone', "http://localhost:${closedPort}/calculator?wsdl")

        // Registration swallows the WSDL failure and stores no client, so the later call reports
        // the name as unknown.
        then:
        notThrown(Exception)

        when:
        soapService.call('gone', 'add', '1', '2')

        then:
        ArgsException e = thrown()
        e.message == "Cannot find a registered SOAP service with name 'gone'"
    }
}
