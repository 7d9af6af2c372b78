package zenmelio.common.event;

/**
 * 物体に起こる出来事。StageEventに載せて対象の物体に届ける。
 */
public abstract class BodyEvent{
}
