/*
 * Answer of validar, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaValidacion extends Respuesta {
}
