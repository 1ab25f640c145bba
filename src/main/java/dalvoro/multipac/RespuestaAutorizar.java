/*
 * Answer of autorizarCancelacion, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaAutorizar extends Respuesta {
}
