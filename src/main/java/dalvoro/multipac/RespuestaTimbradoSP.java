/*
 * Answer of timbrarSP, with only the inherited code, message and data.
 */
package dalvoro.multipac;

public class RespuestaTimbradoSP extends Respuesta {
}
