/*
 * Static 2D geometry routines for casting a segment against polygons, testing polygon overlap, and
 * predicting when two moving polygons first touch. Polygons arrive as a position plus a BPolygon.
 * Each of its vertex sub-arrays is handled on its own, and the results are combined by minimum
 * time or distance. Collision timing works in (x, y, t) space: createPlane sweeps an edge along
 * its velocity into a plane, getIntersection solves when a moving vertex meets that plane, and the
 * betweenness checks confirm the hit lies on the segment. A search that finds nothing leaves its
 * accumulator at Float.MAX_VALUE, which the max_distance check turns into NaN.
 */
package zenmelio.common.math;

public class BMath {
    /**
     * Cut-off above which an accumulated minimum counts as not found; Float.MAX_VALUE exceeds it,
     * so an untouched accumulator maps to NaN.
     */
    private static final float max_distance = 9.223372E15F;

    /**
     * 平面と、時間を変数とする1次関数の交点を返す。<br>
     *
     * @param p  平面
     * @param fx 変数x
     * @param fy 変数y
     * @return 交点の時間。NaN=交点なし
     */
    public static float getIntersection(BVector4f p, BVector2f fx, BVector2f fy) {
        // The plane is a·x + b·y + c·t + d = 0 with x = fx.x·t + fx.y and y = fy.x·t + fy.y;
        // substituting gives a linear equation in t whose slope is computed here and whose
        // intercept is computed on the next line.
        float a = p.a * fx.x + p.b * fy.x + p.c;
        float b = p.a * fx.y + p.b * fy.y + p.d;
        // Zero slope means the moving point runs parallel to the plane with no single crossing
        // time, so NaN signals no hit.
        if (a == 0) {
            return Float.NaN;
        }
        // E.g. slope −2 and intercept 10 give t = 5.
        return -b / a;
    }

    /**
     * 多角形と線分の交点のうち、始点に最も近い点までの距離を返す。<br>
     *
     * @param start ベクトルの始点
     * @param end   ベクトルの終点
     * @param pos   多角形の座標
     * @param pg    多角形
     * @return 交点までの距離。NaN=交点なし
     */
    public static float getClosestIntersection(BVector2f start, BVector2f end, BVector2f pos, BPolygon pg) {
        BVector2f [][] vss = pg.getVertices();

        // Keeps the minimum over every sub-polygon; NaN results are skipped.
        float d = Float.MAX_VALUE;
        for (int i = 0; i < vss.length; i++) {
            float t = getClosestIntersection(start, end, pos, vss[i]);
            if (!Float.isNaN(t) && t < d) {
                d = t;
            }
        }
        // Still Float.MAX_VALUE when no sub-polygon was hit.
        if (d > max_distance) {
            return Float.NaN;
        }
        return d;
    }

    /**
     * 多角形と線分の交点のうち、始点に最も近い点までの距離を返す。<br>
     *
     * @param start ベクトルの始点
     * @param end   ベクトルの終点
     * @param pos   多角形の座標
     * @param vs    多角形の頂点
     * @return 交点までの距離。NaN=交点なし
     */
    public static float getClosestIntersection(BVector2f start, BVector2f end, BVector2f pos, BVector2f[] vs) {
        BVector2f pos1 = new BVector2f();
        BVector2f pos2 = new BVector2f();
        BVector2f v = new BVector2f();
        // The edge walk starts from the last vertex, so the first pass checks the closing edge
        // from last to first; vs must be non-empty or this index throws.
        pos1.x = pos.x + vs[vs.length - 1].x;
        pos1.y = pos.y + vs[vs.length - 1].y;

        float distance = Float.MAX_VALUE;
        for (int i = 0; i < vs.length; i++) {
            pos2.x = pos.x + vs[i].x;
            pos2.y = pos.y + vs[i].y;

            if (getIntersection(v, start, end, pos1, pos2)) {
                // Squared distance keeps the square root out of the loop; only the final minimum
                // is rooted. The threshold below is compared against this squared value.
                float d = (v.x - start.x) * (v.x - start.x) + (v.y - start.y) * (v.y - start.y);
                if (d < distance) {
                    distance = d;
                }
            }
            // The current vertex becomes the start of the next edge.
            pos1.set(pos2);
        }

        if (distance > max_distance) {
            return Float.NaN;
        }
        return (float) Math.sqrt(distance);
    }

    /**
     * Writes the crossing point of segments p11–p12 and p21–p22 into dist and returns true,
     * leaving dist untouched otherwise. Each line is put in the form a·x + b·y + c = 0 with a =
     * −Δy, b = Δx, c = x1·y2 − x2·y1, and the pair is solved by Cramer's rule. E.g. (0,0)–(2,2)
     * and (0,2)–(2,0) give c = −8 and the point (1,1).
     */
    public static boolean getIntersection(BVector2f dist, BVector2f p11, BVector2f p12, BVector2f p21, BVector2f p22) {
        final float a1 = -(p12.y - p11.y);
        final float a2 = -(p22.y - p21.y);
        final float b1 = p12.x - p11.x;
        final float b2 = p22.x - p21.x;
        final float c1 = p11.x * p12.y - p12.x * p11.y;
        final float c2 = p21.x * p22.y - p22.x * p21.y;

        final float c = a1 * b2 - a2 * b1;
        // A zero determinant means the lines are parallel or a segment has zero length, so there
        // is no unique crossing.
        if (c == 0) {
            return false;
        }

        final BVector2f v = new BVector2f();
        v.x = (b1 * c2 - b2 * c1) / c;
        v.y = (c1 * a2 - c2 * a1) / c;

        // The crossing of the two lines must lie within both segments, endpoints included.
        if (isIntersect(v, p11, p12) && isIntersect(v, p21, p22)) {
            dist.set(v);
            return true;
        }
        return false;
    }

    /**
     * Given a point already on the line through b1 and b2, returns true when it lies between them:
     * (a−b1)·(b2−b1) and (a−b2)·(b1−b2) are both non-negative. E.g. b1=(0,0), b2=(2,0): a=(1,0)
     * gives 2 and 2, true; a=(3,0) gives 6 and −2, false.
     */
    private static boolean isIntersect(BVector2f a, BVector2f b1, BVector2f b2) {
        if ((a.x - b1.x) * (b2.x - b1.x) + (a.y - b1.y) * (b2.y - b1.y) >= 0 &&
            (a.x - b2.x) * (b1.x - b2.x) + (a.y - b2.y) * (b1.y - b2.y) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Same betweenness test with a z term; nextCollidPoint gives all three points the same z (the
     * time), so that term adds zero.
     */
    private static boolean isIntersect(BVector3f a, BVector3f b1, BVector3f b2) {
        if ((a.x - b1.x) * (b2.x - b1.x) + (a.y - b1.y) * (b2.y - b1.y) + (a.z - b1.z) * (b2.z - b1.z) >= 0 &&
            (a.x - b2.x) * (b1.x - b2.x) + (a.y - b2.y) * (b1.y - b2.y) + (a.z - b2.z) * (b1.z - b2.z) >= 0) {
            return true;
        }
        return false;
    }

    private static float isIntersect(BVector3f a1, BVector3f a2, BVector3f b1, BVector3f b2) {
        if (a1.x < a2.x && (b1.x <= a1.x && b2.x <= a1.x || a2.x <= b1.x && a2.x <= b2.x) ||
            a2.x < a1.x && (b1.x <= a2.x && b2.x <= a2.x || a1.x <= b1.x && a1.x <= b2.x) ||
            a1.y < a2.y && (b1.y <= a1.y && b2.y <= a1.y || a2.y <= b1.y && a2.y <= b2.y) ||
            a2.y < a1.y && (b1.y <= a2.y && b2.y <= a2.y || a1.y <= b1.y && a1.y <= b2.y) ||
            a1.z < a2.z && (b1.z <= a1.z && b2.z <= a1.z || a2.z <= b1.z && a2.z <= b2.z) ||
            a2.z < a1.z && (b1.z <= a2.z && b2.z <= a2.z || a1.z <= b1.z && a1.z <= b2.z)) {
            return Float.NaN;
        }

        float a = Math.max(Math.min(a1.z, a2.z), Math.min(b1.z, b2.z));
        float b = Math.min(Math.max(a1.z, a2.z), Math.max(b1.z, b2.z));
        return Math.min(a, b);
    }

    /**
     * 2点を通り、速度ベクトルと平行な平面をつくる
     *
     * @param dist 平面
     * @param p1   点1
     * @param p2   点2
     * @param v    ベクトル
     */
    public static void createPlane(BVector4f dist, BVector2f p1, BVector2f p2, BVector2f v) {
        final float x1 = p1.x;
        final float x2 = p2.x;
        final float y1 = p1.y;
        final float y2 = p2.y;
        // The plane is a·x + b·y + c·t + d = 0. At t = 0 it is the line through p1 and p2, and c =
        // −(a·v.x + b·v.y) cancels what a point moving with v adds, so the plane is that line
        // carried along v over time.
        dist.a = y1 - y2;
        dist.b = -(x1 - x2);
        dist.c = -dist.a * v.x - dist.b * v.y;
        dist.d = x1 * y2 - x2 * y1;
    }

    /**
     * 開始位置、進路から次に衝突する時間を計算する
     *
     * @param p11 オブジェクト1、線分1の開始座標
     * @param p12 オブジェクト1、線分1の終端座標
     * @param v1  オブジェクト1、進路
     * @param p21 オブジェクト2、線分2の開始座標
     * @param p22 オブジェクト2、線分2の終端座標
     * @param v2  オブジェクト2、進路
     * @return 衝突する時間、接触しない時はNaN
     */
    public static float nextCollidPoint(BVector2f p11, BVector2f p12, BVector2f v1, BVector2f p21, BVector2f p22, BVector2f v2) {
        BVector4f pl1 = new BVector4f(), pl2 = new BVector4f(); // 平面
        BVector2f fx11 = new BVector2f(), fy11 = new BVector2f(), fx12 = new BVector2f(), fy12 = new BVector2f(); // 平面１の関数
        BVector2f fx21 = new BVector2f(), fy21 = new BVector2f(), fx22 = new BVector2f(), fy22 = new BVector2f(); // 平面２の関数
        BVector3f c1 = new BVector3f(), c2 = new BVector3f(), cp = new BVector3f();
        float d = Float.MAX_VALUE;

        // Each segment is swept along its own velocity. A vertex of one segment meets the other
        // segment when its path crosses that sweep plane at a time when it also lies between the
        // other segment's moved endpoints.
        createPlane(pl1, p11, p12, v1);
        createPlane(pl2, p21, p22, v2);

        // 変数xyのパラメータ。xは衝突時間
        fx11.x = v1.x;
        // Each pair holds (velocity component, start coordinate), so position = x·t + y, the form
        // that getIntersection and the position updates below use.
        fx11.y = p11.x;
        fy11.x = v1.y;
        fy11.y = p11.y;
        fx12.x = v1.x;
        fx12.y = p12.x;
        fy12.x = v1.y;
        fy12.y = p12.y;
        fx21.x = v2.x;
        fx21.y = p21.x;
        fy21.x = v2.y;
        fy21.y = p21.y;
        fx22.x = v2.x;
        fx22.y = p22.x;
        fy22.x = v2.y;
        fy22.y = p22.y;

        // p11が平面2に衝突するか
        cp.z = getIntersection(pl2, fx11, fy11);
        // The slope in getIntersection equals plane 2's (a, b) dotted with v1 − v2, so zero
        // relative motion or motion along segment 2 gives NaN here. E.g. p11=(0,0), v1=(1,0)
        // against a still segment (5,−1)–(5,1): slope −2, intercept 10, t = 5, and cp=(5,0) lies
        // between c1 and c2.
        if (!Float.isNaN(cp.z)) {
            // cp is the vertex at time t; c1 and c2 are the other segment's endpoints at that same
            // time.
            cp.x = cp.z * fx11.x + fx11.y;
            cp.y = cp.z * fy11.x + fy11.y;
            c1.z = cp.z;
            c1.x = cp.z * fx21.x + fx21.y;
            c1.y = cp.z * fy21.x + fy21.y;
            c2.z = cp.z;
            c2.x = cp.z * fx22.x + fx22.y;
            c2.y = cp.z * fy22.x + fy22.y;
            if (isIntersect(cp, c1, c2)) {
                d = Math.min(cp.z, d);// 最も時間の短い衝突を採用する
            }
        }
        // p12が平面2に衝突するか
        cp.z = getIntersection(pl2, fx12, fy12);
        // Same test for the other endpoint of segment 1.
        if (!Float.isNaN(cp.z)) {
            cp.x = cp.z * fx12.x + fx12.y;
            cp.y = cp.z * fy12.x + fy12.y;
            c1.z = cp.z;
            c1.x = cp.z * fx21.x + fx21.y;
            c1.y = cp.z * fy21.x + fy21.y;
            c2.z = cp.z;
            c2.x = cp.z * fx22.x + fx22.y;
            c2.y = cp.z * fy22.x + fy22.y;
            if (isIntersect(cp, c1, c2)) {
                d = Math.min(cp.z, d);// 最も時間の短い衝突を採用する
            }
        }
        // p21が平面1に衝突するか
        cp.z = getIntersection(pl1, fx21, fy21);
        // Symmetric cases: the vertices of segment 2 against segment 1's plane.
        if (!Float.isNaN(cp.z)) {
            cp.x = cp.z * fx21.x + fx21.y;
            cp.y = cp.z * fy21.x + fy21.y;
            c1.z = cp.z;
            c1.x = cp.z * fx11.x + fx11.y;
            c1.y = cp.z * fy11.x + fy11.y;
            c2.z = cp.z;
            c2.x = cp.z * fx12.x + fx12.y;
            c2.y = cp.z * fy12.x + fy12.y;
            if (isIntersect(cp, c1, c2)) {
                d = Math.min(cp.z, d);// 最も時間の短い衝突を採用する
            }
        }
        // p22が平面1に衝突するか
        cp.z = getIntersection(pl1, fx22, fy22);
        if (!Float.isNaN(cp.z)) {
            cp.x = cp.z * fx22.x + fx22.y;
            cp.y = cp.z * fy22.x + fy22.y;
            c1.z = cp.z;
            c1.x = cp.z * fx11.x + fx11.y;
            c1.y = cp.z * fy11.x + fy11.y;
            c2.z = cp.z;
            c2.x = cp.z * fx12.x + fx12.y;
            c2.y = cp.z * fy12.x + fy12.y;
            if (isIntersect(cp, c1, c2)) {
                d = Math.min(cp.z, d);// 最も時間の短い衝突を採用する
            }
        }

        // The time may be negative, a crossing in the past; the polygon version below discards
        // those.
        if (d > max_distance) {
            return Float.NaN;
        }
        return d;
    }

    /**
     * 2つの多角形が接触しているかを判定する
     *
     * @param p1 オブジェクト1の座標
     * @param pg1 オブジェクト1の形状
     * @param p2 オブジェクト2の座標
     * @param pg2 オブジェクト2の形状
     * @return 接触している時はtrue
     */
    public static boolean isIntersect(BVector2f p1, BPolygon pg1, BVector2f p2, BPolygon pg2) {
        // Contact between any pair of sub-polygons counts, and the method returns at the first one
        // found.
        BVector2f [][] vss1 = pg1.getVertices();
        BVector2f [][] vss2 = pg2.getVertices();

        for (int i = 0; i < vss1.length; i++) {
            BVector2f[] vs1 = vss1[i];
            for (int j = 0; j < vss2.length; j++) {
                BVector2f[] vs2 = vss2[j];
                if (isIntersect(p1, vs1, p2, vs2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Separating-axis test for two convex vertex lists offset by p1 and p2. An edge separates when
     * every vertex of the other polygon gives a strictly positive a·x + b·y + c, the cross product
     * of the edge with the vertex offset. Touching (value 0) counts as contact. The sign test
     * assumes the winding of BPolygon's shapes, in which a polygon's own inside gives non-positive
     * values.
     */
    public static boolean isIntersect(BVector2f p1, BVector2f[] vertices1, BVector2f p2, BVector2f[] vertices2) {
        BVector2f pos1 = new BVector2f();
        BVector2f pos2 = new BVector2f();
        pos1.x = p1.x + vertices1[vertices1.length - 1].x;
        pos1.y = p1.y + vertices1[vertices1.length - 1].y;
        edges1:
        for (int i = 0; i < vertices1.length; i++) {
            pos2.x = p1.x + vertices1[i].x;
            pos2.y = p1.y + vertices1[i].y;

            // vertices1[i - 1] - vertices1[i]
            final float a = -(pos2.y - pos1.y);
            final float b = pos2.x - pos1.x;
            final float c = pos1.x * pos2.y - pos2.x * pos1.y;

            for (int j = 0; j < vertices2.length; j++) {
                // E.g. unit squares at (0,0) and (3,0): edge (1,1)→(1,−1) gives 2x − 2, which is 2
                // and 6 for the other square's x of 2 and 4, so that edge separates.
                float dist = a * (p2.x + vertices2[j].x) + b * (p2.y + vertices2[j].y) + c;
                if (dist <= 0) { // この辺は分離軸ではないため次の辺へ進む
                    // pos1 must advance before jumping to the next edge; the return below leaves
                    // the method, so only this path needs it.
                    pos1.set(pos2);
                    continue edges1;
                }
            }
            return false; // 分離軸が見つかったので接触していない
        }

        // Edges of polygon 2 get the same test against polygon 1, since either polygon's edges may
        // separate.
        pos1.x = p2.x + vertices2[vertices2.length - 1].x;
        pos1.y = p2.y + vertices2[vertices2.length - 1].y;
        edges2:
        for (int i = 0; i < vertices2.length; i++) {
            pos2.x = p2.x + vertices2[i].x;
            pos2.y = p2.y + vertices2[i].y;

            // pos1-pos2の法線を作る
            final float a = -(pos2.y - pos1.y);
            final float b = pos2.x - pos1.x;
            final float c = pos1.x * pos2.y - pos2.x * pos1.y;

            for (int j = 0; j < vertices1.length; j++) {
                float dist = a * (p1.x + vertices1[j].x) + b * (p1.y + vertices1[j].y) + c;
                if (dist <= 0) {
                    pos1.set(pos2);
                    continue edges2;
                }
            }
            return false; // 分離軸が見つかったので接触していない
        }

        return true; // 分離軸がなかったので接触している
    }

    /**
     * 開始位置、進路から次に衝突する時間を計算する<br>
     * 多角形が接触したときの法線を引数で返す
     *
     * @param p1      オブジェクト1の座標
     * @param pg1     オブジェクト1の形状
     * @param v1      オブジェクト1の進路
     * @param p2      オブジェクト2の座標
     * @param pg2     オブジェクト2の形状
     * @param v2      オブジェクト2の進路
     * @return 衝突する時間、衝突しない時はNaN
     */
    public static float nextCollidPoint(BVector2f normaldist1, BVector2f normaldist2, BVector2f p1, BPolygon pg1, BVector2f v1, BVector2f p2, BPolygon pg2, BVector2f v2) {
        // Minimum over all sub-polygon pairs; pairs that return NaN are skipped.
        float d = Float.MAX_VALUE;
        BVector2f n1 = new BVector2f();
        BVector2f n2 = new BVector2f();

        BVector2f [][] vss1 = pg1.getVertices();
        BVector2f [][] vss2 = pg2.getVertices();

        for (int i = 0; i < vss1.length; i++) {
            BVector2f[] vs1 = vss1[i];
            for (int j = 0; j < vss2.length; j++) {
                BVector2f[] vs2 = vss2[j];
                float t = nextCollidPoint(n1, n2, p1, vs1, v1, p2, vs2, v2);
                if (Float.isNaN(t)) {
                    continue;
                }

                // A strictly earlier time replaces the normals; an equal time adds its normals, so
                // the final normalize yields their combined direction.
                if (t < d) {
                    d = t;
                    normaldist1.set(n1);
                    normaldist2.set(n2);
                } else if (t == d) {
                    normaldist1.x += n1.x;
                    normaldist1.y += n1.y;
                    normaldist2.x += n2.x;
                    normaldist2.y += n2.y;
                }
            }
        }

        // When nothing was hit, the outputs are left as the caller passed them.
        if (d > max_distance) {
            return Float.NaN;
        }

        normaldist1.normalize();
        normaldist2.normalize();
        return d;
    }

    /**
     * Returns the earliest non-negative time at which any edge of one list touches any edge of the
     * other, writing the normals of the edges involved into normaldist1 and normaldist2. Each
     * normal is (−Δy, Δx), the side that the overlap test treats as positive.
     */
    public static float nextCollidPoint(BVector2f normaldist1, BVector2f normaldist2, BVector2f p1, BVector2f[] vertices1, BVector2f v1, BVector2f p2, BVector2f[] vertices2, BVector2f v2) {
        // Reset so that ties can accumulate and a miss leaves zero vectors.
        normaldist1.set(0, 0);
        normaldist2.set(0, 0);
        BVector2f p11 = new BVector2f();
        BVector2f p12 = new BVector2f();
        BVector2f p21 = new BVector2f();
        BVector2f p22 = new BVector2f();
        // p12 and p22 start at the last vertices so the first edges are the closing ones; both
        // lists must be non-empty.
        p12.x = p1.x + vertices1[vertices1.length - 1].x;
        p12.y = p1.y + vertices1[vertices1.length - 1].y;
        p22.x = p2.x + vertices2[vertices2.length - 1].x;
        p22.y = p2.y + vertices2[vertices2.length - 1].y;

        float cp = Float.MAX_VALUE;
        for (int i = 0; i < vertices1.length; i++) {
            p11.set(p12);
            p12.x = p1.x + vertices1[i].x;
            p12.y = p1.y + vertices1[i].y;

            for (int j = 0; j < vertices2.length; j++) {
                // After the inner loop, p22 is again the last vertex of vertices2, so each outer
                // pass restarts the inner edge walk from the closing edge.
                p21.set(p22);
                p22.x = p2.x + vertices2[j].x;
                p22.y = p2.y + vertices2[j].y;

                float d = nextCollidPoint(p11, p12, v1, p21, p22, v2);
                // Negative times are crossings in the past and are ignored.
                if (!Float.isNaN(d) && d >= 0) {
                    if (d < cp) {
                        BVector2f n = new BVector2f();
                        n.x = -(p12.y - p11.y);
                        n.y = p12.x - p11.x;
                        n.normalize();
                        normaldist1.set(n);

                        n.x = -(p22.y - p21.y);
                        n.y = p22.x - p21.x;
                        n.normalize();
                        normaldist2.set(n);

                        cp = d;
                    } else if (d == cp) {
                        BVector2f n = new BVector2f();
                        n.x = -(p12.y - p11.y);
                        n.y = p12.x - p11.x;
                        n.normalize();
                        normaldist1.x += n.x;
                        normaldist1.y += n.y;

                        n.x = -(p22.y - p21.y);
                        n.y = p22.x - p21.x;
                        n.normalize();
                        normaldist2.x += n.x;
                        normaldist2.y += n.y;
                    }
                }
            }
        }

        if (cp > max_distance) {
            return Float.NaN;
        }

        normaldist1.normalize();
        normaldist2.normalize();
        return cp;
    }

    /**
     * 点p1を通り方向ベクトルvを持つ直線上で、点p2に最も近い点を返す
     *
     * @param dist      最も近い点
     * @param p1        直線上の点
     * @param v         方向ベクトル
     * @param p2        対象の点
     */
    public static void getClosestPoint(BVector2f dist, BVector2f p1, BVector2f v, BVector2f p2) {
        // Projects p2 onto the line as p1 + ((p2 − p1)·v / |v|²)·v, expanded per component. A zero
        // direction defines no line, so the result is NaN.
        float d = v.x * v.x + v.y * v.y;
        if (d == 0) {
            dist.x = Float.NaN;
            dist.y = Float.NaN;
            return;
        }
        d = 1 / d;

        // E.g. p1=(0,0), v=(1,0), p2=(3,4): d = 1, x = 3, y = 0, giving (3,0).
        dist.x = d * ((p2.y - p1.y) * v.x * v.y + v.x * v.x * p2.x + v.y * v.y * p1.x);
        dist.y = d * ((p2.x - p1.x) * v.x * v.y + v.y * v.y * p2.y + v.x * v.x * p1.y);
    }
}
