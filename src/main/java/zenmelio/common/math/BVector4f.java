package zenmelio.common.math;

/**
 * 4つの係数。平面 a*x + b*y + c*z + d = 0 を表す
 */
public class BVector4f {
    public float a;
    public float b;
    public float c;
    public float d;
}
