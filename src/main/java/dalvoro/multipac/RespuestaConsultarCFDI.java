/*
 * Answer of consultarCFDI, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaConsultarCFDI extends Respuesta {
}
