/*
 * A final, package-private class made only of mutable long fields, with no constructor logic or
 * methods. Code outside the unnamed package cannot reach it. A new instance starts with every word
 * at zero. Passes read and write the fields directly with no accessor or synchronization, so the
 * order of updates depends entirely on the code using the instance. Sharing one instance between
 * passes means a write by one pass is seen by the others.
 */
package unnamed;

/**
 * The words the bitsliced passes work on: each field is one 64-lane word, shared by reference
 * between the passes that are built over the same state.
 */
final class CipherState {
    /**
     * Every field is an instance field, so separate CipherState objects never share values; only
     * passes given the same instance do.
     */
    long A, B, C, D, E, F, G, H, I, J, K, L;
    long M, N, O, P, Q, R, S, T, U, V, W, X;
    long Y, Z, a, b, c, d, e, f, g, h, i, j;
    long k, l, m, n, o, p, q, r, s, t, u, v;
    long w, x, y, z, aA, aB, aC, aD, aE, aF, aG, aH;
    long aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT;
    long aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af;
    long ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar;
    long as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD;
    long bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
    long bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb;
    long bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    long bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    long ca, cb, cc, cd, ce, cf, cg, ch, ci, x0, x1, x2;
    long x3, x4, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15;
    long x16, x17, x18, x19, x20, x21, x22, x23, x24, x25, x26, x27;
    long x28, x29, x30, x31, x32, x33, x34, x35, x36, x37, x38, x39;
    long x40, x41, x42, x43, x44, x45, x46, x47, x48, x49, x50, x51;
    long x52, x54, x55, x56, x57, x58, x59, x60, x61, x62, x63, x64;
    long x65, x66, x67, x68, x69, x70, x71, x72, x73, x74, x75, x76;
    long x77, x78, x79, x80, x81, x83, x84, x85, x86, x87, x88, x89;
    long x90, x91, x92, x93, x94, x95, x96, x97, x98, x99, x100, x101;
    long x102, x103, x104, x105, x106, x107, x108, x109, x110, x111, x112, x113;
    long x114, x115, x116, x118, x119, x120, x121, x122, x123, x124, x125, x126;
    long x127, x128, x129, x130, x131, x132, x133, x134, x135, x136, x137, x138;
    long x139, x140, x141, x142, x143, x144, x145, x146, x147, x148, x149, x150;
    long x151, x152, x153, x154, x155, x156, x157, x158, x159, x161, x162, x163;
    long x164, x165, x166, x168, x169, x170, x171, x172, x173, x175, x176, x177;
    long x179, x180, x181, x182, x183, x184, x185, x186, x187, x188, x189, x190;
    long x191, x192, x193, x194;
}
