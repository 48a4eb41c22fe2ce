/*
 * Grails plugin descriptor for the 'elements-soap' plugin, carrying its Grails version range, an
 * excluded error view and descriptive metadata. doWithSpring registers the soapService bean; the
 * other lifecycle hooks are empty, so the plugin ignores change, config and shutdown events.
 */
package tallario.elements

import tallario.elements.soap.SoapService

import grails.plugins.Plugin

import groovy.util.logging.Slf4j

import org.springframework.scheduling.annotation.EnableScheduling

@Slf4j
@EnableScheduling
class ElementsSoapGrailsPlugin extends Plugin {
    static final String NAME = 'elements-soap'
	
	/**
	 * Grails version range: 3.3.8 and any later version.
	 */
	def grailsVersion = "3.3.8 > *"
	def pluginExcludes = [
		"grails-app/views/error.gsp"
	]

	// Details
	def title = "Elements SOAP"
	def author = "Plugin Author"
	def authorEmail = "author@elements.example"
	def description = "Elements SOAP"
	def profiles = ['web']
	def documentation = "https://elements.example/docs"
	def version = "unspecified"


	@Override
	Closure doWithSpring() {
		// Defines the soapService bean, whose init runs once its ServletContext is injected.
		return {
			soapService(SoapService) { bean -> bean.initMethod = 'init' }
		}
	}

	@Override
	void doWithApplicationContext() {
	}

	@Override
    void onChange(Map<String, Object> event) {
    }

    @Override
    void onConfigChange(Map<String, Object> event) {
    }

    @Override
    void onShutdown(Map<String, Object> event) {
    }

	@Override
	void doWithDynamicMethods() {
	}
}
