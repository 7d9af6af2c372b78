/*
 * Plain 3D float vector with public fields and no methods.
 */
package zenmelio.common.math;

/**
 * 3次元のベクトル
 */
public class BVector3f {
    public float x;
    public float y;
    public float z;
}
