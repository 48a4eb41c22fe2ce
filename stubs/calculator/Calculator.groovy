/*
 * Stand-in for a remote SOAP service: a calculator endpoint interface.
 */
package calculator

import javax.jws.WebParam
import javax.jws.WebService

@WebService(targetNamespace = 'http://calculator/')
interface Calculator {
    String add(@WebParam(name = 'a') String a, @WebParam(name = 'b') String b)

    String divide(@WebParam(name = 'a') String a, @WebParam(name = 'b') String b)
}
