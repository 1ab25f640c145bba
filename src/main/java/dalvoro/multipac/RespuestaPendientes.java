/*
 * Answer of consultarAutorizacionesPendientes, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaPendientes extends Respuesta {
}
