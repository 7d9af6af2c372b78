/*
 * Shape description for collision: a set of convex vertex lists, each relative to an object's
 * position, which BMath tests one list at a time. Constructors build a square, a diamond, a cross
 * of two rectangles, several offset rectangles, or take raw lists, and keep the building
 * parameters alongside a type code. setVertices resets the type to RAW, so shape constructors set
 * the type after calling it.
 */
package zenmelio.common.math;

public class BPolygon {
    public static final byte NONE = 0;
    public static final byte RAW = 1;
    public static final byte SQUARE = 2;
    public static final byte DIAGONAL_SQUARE = 3;
    public static final byte RECTANGLES = 4;
    public static final byte CROSS = 5;

    private byte type = NONE;
    /**
     * The outer index selects a convex part and the inner index its vertices in order; edges join
     * consecutive vertices and the last back to the first.
     */
    private BVector2f [][] vertices;
    private float width = Float.NaN; // 正方形を作ったときの幅
    private float[] length = null; // 十字形を作ったときの長さ
    private BVector2f [] size = null; // 複数四角形を作ったときの幅
    private BVector2f [] offset = null; // 複数四角形を作ったときの各四角形の相対座標

    public BPolygon() {
        this.setVertices(new BVector2f[0][0]);
    }

    public BPolygon(byte type, float width) {
        BVector2f [][] vss;
        // width is a half-extent: SQUARE with width 2 spans −2..2 on each axis. Vertices run
        // (+,+), (+,−), (−,−), (−,+), the winding the BMath edge tests rely on.
        if (type == SQUARE) {
            vss = new BVector2f[][] {{
                    new BVector2f(width, width),
                    new BVector2f(width, -width),
                    new BVector2f(-width, -width),
                    new BVector2f(-width, width)
            }};
        } else if (type == DIAGONAL_SQUARE) {
            // Diamond with its corners on the axes at distance width.
            vss = new BVector2f [][] {{
                    new BVector2f(0, width),
                    new BVector2f(width, 0),
                    new BVector2f(0, -width),
                    new BVector2f(-width, 0)
            }};
        } else {
            // Any other type code is rejected.
            throw new RuntimeException("invalid argument");
        }

        setVertices(vss);
        this.type = type;
        this.width = width;
    }

    public BPolygon(byte type, float width, float[] length) {
        if (type != CROSS) {
            throw new RuntimeException("invalid argument");
        }

        // The length array is kept by reference and needs at least four entries.
        this.length = length;
        this.width = width;

        BVector2f [] vs1 = new BVector2f[4];
        BVector2f [] vs2 = new BVector2f[4];

        // The horizontal bar extends by length[0] toward +x and length[2] toward −x. The vertical
        // bar extends by length[1] toward −y and length[3] toward +y. Both bars have
        // half-thickness width.
        vs1[0] = new BVector2f(width + length[0], width);
        vs1[1] = new BVector2f(width + length[0], -width);
        vs1[2] = new BVector2f(-width - length[2], -width);
        vs1[3] = new BVector2f(-width - length[2], width);
        vs2[0] = new BVector2f(width, width + length[3]);
        vs2[1] = new BVector2f(width, -width - length[1]);
        vs2[2] = new BVector2f(-width, -width - length[1]);
        vs2[3] = new BVector2f(-width, width + length[3]);

        setVertices(new BVector2f[][] {vs1, vs2});
        this.type = type;
    }

    public BPolygon(byte type, BVector2f[] size, BVector2f[] offset) {
        if (type != RECTANGLES || size.length != offset.length) {
            throw new RuntimeException("invalid argument");
        }

        BVector2f [][] vss = new BVector2f[size.length][];

        for (int i = 0; i < size.length; i++) {
            // Rectangle i is centred at offset[i] with half-extents size[i]: size (1,2) and offset
            // (3,0) give x 2..4 and y −2..2.
            vss[i] = new BVector2f[] {
                    new BVector2f(size[i].x + offset[i].x, size[i].y + offset[i].y),
                    new BVector2f(size[i].x + offset[i].x, -size[i].y + offset[i].y),
                    new BVector2f(-size[i].x + offset[i].x, -size[i].y + offset[i].y),
                    new BVector2f(-size[i].x + offset[i].x, size[i].y + offset[i].y)
            };
        }

        setVertices(vss);
        this.type = type;
        this.size = size;
        this.offset = offset;
    }

    public BPolygon(BVector2f[][] vertices) {
        setVertices(vertices);
    }

    public BPolygon(BPolygon polygon) {
        // Vertex arrays and points are copied, so edits to one polygon's vertices do not reach the
        // other; the length, size and offset arrays are shared by reference.
        BVector2f [][] vertices = polygon.getVertices().clone();
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i].clone();
            for (int j = 0; j < vertices[i].length; j++) {
                vertices[i][j] = new BVector2f(vertices[i][j].x, vertices[i][j].y);
            }
        }
        setVertices(vertices);
        // Copied after setVertices, which would otherwise leave the type as RAW.
        this.type = polygon.type;
        this.width = polygon.width;
        this.length = polygon.length;
        this.size = polygon.size;
        this.offset = polygon.offset;
    }

    public BVector2f[][] getVertices() {
        // Returns the internal array, not a copy.
        return vertices;
    }

    private void setVertices(BVector2f[][] vertices) {
        this.vertices = vertices;
        this.type = RAW;
    }

    public BVector2f[] getSize() {
        return size;
    }

    public byte getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public BVector2f[] getOffset() {
        return offset;
    }

    public float[] getLength() {
        return length;
    }
}
