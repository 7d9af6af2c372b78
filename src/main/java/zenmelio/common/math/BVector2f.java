/*
 * Mutable 2D float vector with public fields. It can be set from two values or from another
 * vector, and it is normalized in place.
 */
package zenmelio.common.math;

/**
 * 2次元のベクトル
 */
public class BVector2f {
    public float x;
    public float y;

    public BVector2f() {
    }

    public BVector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(BVector2f v) {
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * 長さを1にする
     */
    public void normalize() {
        // (3,4) has length 5 and becomes (0.6,0.8). A zero vector divides 0 by 0, which gives NaN
        // components.
        float l = (float) Math.sqrt(x * x + y * y);
        x /= l;
        y /= l;
    }
}
