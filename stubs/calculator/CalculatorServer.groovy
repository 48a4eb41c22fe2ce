/*
 * Stand-in for a remote SOAP service: publishes the Calculator with Apache CXF on Jetty at
 * http://localhost:<calculator.port>/calculator (WSDL at ?wsdl); the port defaults to 9000.
 */
package calculator

import javax.jws.WebService
import javax.xml.ws.Endpoint

@WebService(endpointInterface = 'calculator.Calculator', serviceName = 'CalculatorService', targetNamespace = 'http://calculator/')
class CalculatorServer implements Calculator {
    String add(String a, String b) {
        number(a).add(number(b)).toPlainString()
    }

    String divide(String a, String b) {
        BigDecimal divisor = number(b)
        if (divisor == 0) {
            throw new IllegalArgumentException('Division by zero')
        }
        number(a).divide(divisor, java.math.MathContext.DECIMAL64).toPlainString()
    }

    private static BigDecimal number(String operand) {
        if (!operand?.isBigDecimal()) {
            throw new IllegalArgumentException("Not a number: '${operand}'")
        }
        new BigDecimal(operand)
    }

    static Endpoint publish(int port) {
        Endpoint.publish("http://localhost:${port}/calculator".toString(), new CalculatorServer())
    }

    static void main(String[] args) {
        publish(Integer.getInteger('calculator.port', 9000))
        println 'Calculator SOAP server started'
    }
}
