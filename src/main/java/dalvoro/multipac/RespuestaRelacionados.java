/*
 * Answer of consultarCfdisRelacionados, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaRelacionados extends Respuesta {
}
