/*
 * Stand-in for the Grails host program: loads the 'elements-soap' plugin with grails-core's
 * plugin manager into a web application context, then registers and calls one SOAP service.
 */
package tallario.elements

import tallario.elements.exceptions.ArgsException
import tallario.elements.soap.SoapService

import grails.core.DefaultGrailsApplication
import grails.plugins.DefaultGrailsPluginManager
import org.grails.spring.DefaultRuntimeSpringConfiguration
import org.springframework.context.annotation.AnnotationConfigUtils
import org.springframework.mock.web.MockServletContext
import org.springframework.web.context.support.GenericWebApplicationContext

/**
 * Runs the plugin inside a minimal host.
 */
class ExampleHost {
    /**
     * Order matters here. Plugins load before doRuntimeConfiguration so their bean definitions
     * exist, and grailsApplication and pluginManager become singletons before refresh so plugin
     * beans can use them. doPostProcessing then runs on the refreshed context.
     */
    static GenericWebApplicationContext start() {
        def application = new DefaultGrailsApplication()
        def pluginManager = new DefaultGrailsPluginManager([ElementsSoapGrailsPlugin] as Class[], application)
        pluginManager.loadPlugins()
        def context = new GenericWebApplicationContext(new MockServletContext())
        // Lets annotation-driven injection in plugin beans work at refresh.
        AnnotationConfigUtils.registerAnnotationConfigProcessors(context)
        context.beanFactory.registerSingleton('grailsApplication', application)
        context.beanFactory.registerSingleton('pluginManager', pluginManager)
        def config = new DefaultRuntimeSpringConfiguration()
        pluginManager.doRuntimeConfiguration(config)
        config.registerBeansWithRegistry(context)
        context.refresh()
        pluginManager.applicationContext = context
        pluginManager.doPostProcessing(context)
        context
    }

    /**
     * The arguments are the service name, the WSDL URL, the operation, then the operation's own
     * arguments. For example, 'calc <wsdl> add 2 3.5' registers 'calc' and prints the result parts
     * as a list.
     */
    static void main(String[] args) {
        SoapService soapService = start().getBean('soapService', SoapService)
        soapService.registerSoapService(args[0], args[1])
        try {
            println soapService.call(args[0], args[2], *args.drop(3)).toList()
        } catch (ArgsException e) {
            println e.message
        }
    }
}
