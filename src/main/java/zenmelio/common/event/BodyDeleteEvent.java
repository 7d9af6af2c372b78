package zenmelio.common.event;

/**
 * 物体の削除
 */
public class BodyDeleteEvent extends BodyEvent{
}
