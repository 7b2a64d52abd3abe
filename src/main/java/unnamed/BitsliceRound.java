/*
 * Runs one fixed pass of a boolean circuit over the integral words held in a CipherState object,
 * rewriting them in place. The constructor binds the instance to one state object, and permute
 * then runs a straight-line sequence of AND, OR, XOR and NOT steps on its fields, with no
 * branches, loops, shifts or arithmetic. Each bit position of every word is therefore computed
 * only from the same bit position of its inputs. Fields double as scratch registers, so the
 * statement order is fixed. Nothing is reset between calls: each call starts from whatever the
 * previous call, or any other holder of the same state, left behind.
 */
package unnamed;

/**
 * Holds no data of its own apart from the reference to the state. Two instances built on the same
 * CipherState update the same words, so their permute calls act on one shared set of values.
 */
final class BitsliceRound implements Permutation {
	
	/**
	 * Stores the reference as given, not a copy, so every other holder of that object sees the
	 * updates made by permute. A null argument is accepted here and only fails, with a
	 * NullPointerException, at the first field access inside permute.
	 */
	BitsliceRound(CipherState state) {
		this.state = state;
	}
	
	// One pass of the bitsliced boolean circuit; it works only on the shared state words.
	@Override
	public final void permute(byte[] source, byte[] destination) {
		// The first group reads the incoming values of x95, x91, x121 and x28, folds them into x66
		// and XORs the outcome into x46. With one-bit lanes x95=1, x91=0, x121=0 and x28=0, x91
		// becomes 1 here before x66 picks it up.
		state.x91 = state.x95 ^ state.x91;
		state.x91 = state.x91 & ~state.x121;
		state.x91 = state.x91 ^ state.x28;
		state.x66 = state.x66 ^ state.x91;
		// A lane where x123 is 0 forces this result to 0 whatever x66 holds. Where x123 is 1, the
		// result is the complement of x66, and x177 is XORed in next.
		state.x66 = state.x123 & ~state.x66;
		state.x66 = state.x66 ^ state.x177;
		state.x46 = state.x46 ^ state.x66;
		// x66, x177, x123, x91, x28 and x95 are overwritten below with products of x38, x46 and
		// x164. The steps above must run first because they are the only readers of those incoming
		// values.
		state.x66 = state.x46 & ~state.x164;
		state.x177 = state.x38 & state.x66;
		state.x123 = state.x38 & ~state.x46;
		state.x91 = state.x38 & state.x46;
		state.x28 = state.x164 & state.x46;
		// x164 & ~(x164 & x46) reduces to x164 & ~x46: a lane with x164=1 and x46=1 gives 0, and
		// one with x164=1 and x46=0 gives 1.
		state.x95 = state.x164 & ~state.x28;
		state.x131 = state.x131 ^ state.x28;
		// Both operands share the factor x46, so x91 equals x46 & (x38 ^ x164). For x46=1, x38=1
		// and x164=0 it is 1; wherever x38 equals x164 it is 0.
		state.x91 = state.x91 ^ state.x28;
		state.x33 = state.x76 & state.x91;
		state.x91 = state.x91 | state.x76;
		state.x185 = state.x28 & state.x38;
		state.x185 = state.x185 ^ state.x46;
		state.x185 = state.x185 | state.x76;
		state.x173 = state.x173 ^ state.x28;
		state.x74 = state.x76 & state.x173;
		state.x74 = state.x74 ^ state.x131;
		state.x85 = state.x173 | state.x76;
		state.x85 = state.x85 ^ state.x131;
		state.x58 = state.x58 ^ state.x46;
		state.x58 = state.x58 & state.x76;
		state.x58 = state.x58 ^ state.x173;
		// Lanes where the incoming x30 is 1 clear x58. x30 serves as a mask like this several
		// times before it is itself updated much further down.
		state.x58 = state.x58 & ~state.x30;
		// x173 takes a new meaning here, the OR of x46 and x164. Its earlier value was consumed
		// only by the x74, x85 and x58 chains above.
		state.x173 = state.x46 | state.x164;
		state.x131 = state.x38 & ~state.x173;
		state.x131 = state.x131 ^ state.x164;
		state.x131 = state.x131 & state.x76;
		state.x187 = state.x38 & state.x173;
		state.x187 = state.x187 ^ state.x95;
		state.x94 = state.x76 | state.x187;
		state.x94 = state.x94 ^ state.x119;
		state.x131 = state.x131 ^ state.x187;
		state.x131 = state.x131 & ~state.x30;
		// x187 must be read here, before the next line narrows x173 from x46 | x164 to x46 &
		// ~x164. Swapping the two lines would give x187 the narrowed value.
		state.x187 = state.x38 & state.x173;
		state.x173 = state.x173 & ~state.x164;
		state.x187 = state.x187 ^ state.x173;
		state.x187 = state.x76 | state.x187;
		state.x119 = state.x38 & ~state.x173;
		state.x119 = state.x119 ^ state.x66;
		state.x119 = state.x119 & ~state.x76;
		// x99 gets x164 & ~x46, the same value x95 received earlier, because neither x164 nor x46
		// changes in between.
		state.x99 = state.x164 & ~state.x46;
		state.x6 = state.x6 ^ state.x99;
		state.x73 = state.x6 & ~state.x76;
		state.x73 = state.x73 ^ state.x123;
		state.x73 = state.x73 | state.x30;
		state.x73 = state.x73 ^ state.x94;
		state.x94 = state.x6 & ~state.x76;
		state.x94 = state.x94 ^ state.x46;
		state.x94 = state.x94 | state.x30;
		state.x123 = state.x38 & state.x99;
		state.x123 = state.x123 ^ state.x173;
		state.x119 = state.x119 ^ state.x123;
		state.x119 = state.x119 | state.x30;
		// x173 switches to x46 ^ x164, its third meaning in this pass. The XOR into x177 below
		// combines it with the x38 & x66 product formed at the top.
		state.x173 = state.x46 ^ state.x164;
		state.x177 = state.x173 ^ state.x177;
		state.x185 = state.x185 ^ state.x177;
		state.x58 = state.x58 ^ state.x185;
		state.x185 = state.x38 & ~state.x173;
		state.x185 = state.x95 ^ state.x185;
		state.x187 = state.x187 ^ state.x185;
		state.x119 = state.x119 ^ state.x187;
		state.x187 = state.x38 & ~state.x173;
		state.x187 = state.x187 ^ state.x66;
		state.x187 = state.x76 & state.x187;
		state.x187 = state.x187 ^ state.x6;
		state.x187 = state.x187 & ~state.x30;
		state.x187 = state.x187 ^ state.x74;
		// Lanes where x54 is 0 end up 0 here, whatever the long chain into x187 produced. The x74
		// chain below is gated by x54 the same way before x119 is XORed in.
		state.x187 = state.x54 & ~state.x187;
		state.x74 = state.x38 & state.x173;
		state.x74 = state.x74 ^ state.x66;
		state.x74 = state.x74 & ~state.x76;
		state.x74 = state.x74 ^ state.x28;
		state.x74 = state.x74 & ~state.x30;
		state.x74 = state.x74 ^ state.x85;
		state.x74 = state.x74 & state.x54;
		state.x74 = state.x74 ^ state.x119;
		// x129 is the first long-lived word to be updated. Its new value then masks the x143, x52,
		// x49, x60, x128, x150, x65 and x146 chains. Each of these takes a product with x129, XORs
		// another word in, and often applies a further mask with x161.
		state.x129 = state.x74 ^ state.x129;
		state.x143 = state.x143 & state.x129;
		state.x143 = state.x143 ^ state.x52;
		state.x52 = state.x129 & state.x126;
		state.x52 = state.x52 ^ state.x90;
		state.x49 = state.x129 & state.x49;
		state.x49 = state.x49 ^ state.x8;
		state.x49 = state.x161 & state.x49;
		state.x60 = state.x129 | state.x60;
		state.x60 = state.x60 ^ state.x126;
		state.x49 = state.x49 ^ state.x60;
		// x38 is read here with its incoming value. It keeps that value until the x9 group further
		// down overwrites it, so this step must stay ahead of that point.
		state.x49 = state.x49 ^ state.x38;
		// x60 is x49 & x64, x126 and x85 are x64 & ~x49, x8 is x49 & ~x64, x74 is x49 ^ x64 and
		// x119 is x49 | x64. For x49=1 and x64=0 they come out as x60=0, x126=0, x8=1, x74=1,
		// x119=1 and x85=0. All of them are later combined with x132.
		state.x60 = state.x49 & state.x64;
		state.x126 = state.x64 & ~state.x60;
		state.x8 = state.x49 & ~state.x64;
		state.x90 = state.x14 & state.x49;
		state.x74 = state.x49 ^ state.x64;
		state.x119 = state.x64 | state.x49;
		state.x85 = state.x64 & ~state.x49;
		state.x128 = state.x129 & ~state.x128;
		state.x128 = state.x128 ^ state.x3;
		state.x128 = state.x161 & ~state.x128;
		state.x128 = state.x128 ^ state.x143;
		state.x24 = state.x128 ^ state.x24;
		// (x24 | x86) ^ x86 reduces to x24 & ~x86. With x24=1 and x86=1 the OR gives 1 and the XOR
		// gives 0; with x24=1 and x86=0 the result is 1. The next line then clears the lanes where
		// x44 is 1.
		state.x128 = state.x24 | state.x86;
		state.x128 = state.x128 ^ state.x86;
		state.x128 = state.x128 & ~state.x44;
		// x143 is free again once the x128 chain has consumed it, and now takes the complement of
		// the freshly updated x24.
		state.x143 = ~state.x24;
		// x3, x66, x6 and x185 are further combinations of x86, x24 and x44. They are picked up by
		// the x159 block much further down, before any of them is rewritten.
		state.x3 = state.x86 & ~state.x24;
		state.x3 = state.x44 | state.x3;
		state.x66 = state.x86 ^ state.x24;
		state.x6 = state.x66 & state.x44;
		state.x185 = state.x24 | state.x86;
		state.x150 = state.x150 & state.x129;
		state.x150 = state.x150 ^ state.x168;
		state.x150 = state.x161 & ~state.x150;
		state.x65 = state.x129 & ~state.x65;
		state.x65 = state.x65 ^ state.x17;
		state.x150 = state.x150 ^ state.x65;
		state.x93 = state.x150 ^ state.x93;
		state.x150 = state.x93 & ~state.x122;
		state.x65 = state.x93 & ~state.x122;
		state.x146 = state.x146 & state.x129;
		state.x146 = state.x146 ^ state.x165;
		state.x146 = state.x161 & ~state.x146;
		state.x146 = state.x146 ^ state.x52;
		// x42 is updated from the x146 chain and used at once: x146 is reused to hold x124 & ~x42,
		// and x52 holds the complement of x42.
		state.x42 = state.x146 ^ state.x42;
		state.x146 = state.x124 & ~state.x42;
		state.x52 = ~state.x42;
		state.x165 = state.x38 & ~state.x173;
		state.x165 = state.x165 ^ state.x164;
		state.x165 = state.x165 | state.x76;
		state.x165 = state.x165 ^ state.x123;
		state.x131 = state.x131 ^ state.x165;
		state.x187 = state.x187 ^ state.x131;
		// x121 was read once at the top with its incoming value. After this update it selects for
		// the long run of chains that follows. Each chain is a product of x121 with another word,
		// an XOR, and often a mask with x97 or ~x83.
		state.x121 = state.x121 ^ state.x187;
		state.x183 = state.x183 & ~state.x121;
		// x183 must read x179 before the next line reassigns x179 from x121 and x88. The same
		// read-before-reuse order holds for x96 reading x138, and for x142 reading x163, further
		// on.
		state.x183 = state.x183 ^ state.x179;
		state.x179 = state.x121 | state.x88;
		state.x179 = state.x179 ^ state.x125;
		state.x179 = state.x97 & ~state.x179;
		state.x179 = state.x179 ^ state.x0;
		state.x179 = state.x179 | state.x83;
		state.x96 = state.x96 & ~state.x121;
		state.x96 = state.x96 ^ state.x138;
		state.x96 = state.x97 & ~state.x96;
		state.x142 = state.x121 & ~state.x142;
		state.x142 = state.x142 ^ state.x163;
		state.x138 = state.x88 & ~state.x121;
		state.x138 = state.x138 ^ state.x163;
		state.x92 = state.x121 | state.x92;
		state.x92 = state.x92 ^ state.x180;
		state.x92 = state.x97 & ~state.x92;
		state.x92 = state.x92 ^ state.x142;
		state.x48 = state.x121 | state.x48;
		state.x48 = state.x48 ^ state.x43;
		state.x48 = state.x48 & state.x97;
		state.x48 = state.x48 ^ state.x138;
		state.x48 = state.x48 | state.x83;
		state.x48 = state.x48 ^ state.x92;
		// x132 is updated from the x48 chain. The following steps combine it with x14 and with the
		// x49 and x64 products prepared earlier, and refill x48, x92, x138, x90 and the other
		// scratch words that the x22 group uses further down.
		state.x132 = state.x48 ^ state.x132;
		state.x48 = state.x132 & ~state.x49;
		state.x48 = state.x48 ^ state.x85;
		state.x48 = state.x14 & state.x48;
		state.x92 = state.x132 & ~state.x49;
		state.x92 = state.x92 ^ state.x49;
		state.x48 = state.x48 ^ state.x92;
		state.x138 = state.x132 & state.x60;
		state.x138 = state.x138 ^ state.x74;
		state.x90 = state.x90 ^ state.x138;
		state.x43 = state.x132 & ~state.x60;
		state.x142 = state.x43 & ~state.x14;
		state.x142 = state.x142 ^ state.x138;
		state.x43 = state.x14 | state.x43;
		state.x43 = state.x43 ^ state.x92;
		state.x92 = state.x132 & ~state.x119;
		// (x132 & ~x119) ^ x119 reduces to x132 | x119, so a lane where either is 1 gives 1 before
		// the OR with x14.
		state.x92 = state.x92 ^ state.x119;
		state.x92 = state.x92 | state.x14;
		state.x138 = state.x132 & state.x119;
		state.x138 = state.x138 ^ state.x8;
		state.x180 = state.x132 & state.x49;
		state.x180 = state.x180 ^ state.x74;
		state.x74 = state.x132 & ~state.x64;
		// The same pattern makes x74 equal to x132 | x64.
		state.x74 = state.x74 ^ state.x64;
		state.x163 = state.x132 & ~state.x64;
		state.x163 = state.x163 & ~state.x14;
		state.x163 = state.x163 ^ state.x74;
		state.x74 = state.x132 & state.x60;
		state.x0 = state.x132 & state.x85;
		state.x0 = state.x0 ^ state.x64;
		state.x125 = state.x132 & ~state.x60;
		state.x125 = state.x125 ^ state.x85;
		state.x187 = state.x132 & state.x8;
		state.x131 = state.x132 & state.x64;
		state.x131 = state.x131 ^ state.x8;
		state.x131 = state.x131 & ~state.x14;
		state.x131 = state.x131 ^ state.x180;
		state.x180 = state.x49 ^ state.x132;
		state.x180 = state.x180 ^ state.x14;
		state.x126 = state.x126 ^ state.x132;
		state.x126 = state.x14 & ~state.x126;
		state.x126 = state.x126 ^ state.x74;
		// The x92 and x138 steps above read x119 in its x49 | x64 form. Only after them is x119
		// rebuilt here from x132, x14 and x0.
		state.x119 = state.x132 & ~state.x119;
		state.x119 = state.x14 | state.x119;
		state.x119 = state.x119 ^ state.x0;
		state.x60 = state.x132 & state.x60;
		state.x60 = state.x60 ^ state.x64;
		state.x60 = state.x14 & state.x60;
		state.x60 = state.x60 ^ state.x74;
		// x88 passes through four meanings in the next lines: x88 ^ x121, then (x121 | x181) ^
		// x18, then (x182 & ~x121) ^ x184, and finally ~x164. The line right after each assignment
		// consumes that value.
		state.x88 = state.x88 ^ state.x121;
		state.x96 = state.x96 ^ state.x88;
		state.x88 = state.x121 | state.x181;
		state.x88 = state.x88 ^ state.x18;
		state.x141 = state.x141 ^ state.x88;
		state.x141 = state.x141 & ~state.x83;
		state.x88 = state.x182 & ~state.x121;
		state.x88 = state.x88 ^ state.x184;
		// x164 is updated here. Every read of its incoming value lies above this point, and every
		// later mask with x164 sees the new value.
		state.x164 = state.x164 ^ state.x88;
		state.x88 = ~state.x164;
		state.x18 = state.x87 & state.x121;
		state.x18 = state.x18 ^ state.x57;
		state.x34 = state.x34 ^ state.x18;
		// The eight words set from x34 and x124 contain two coincidences. x165 = x124 & ~(x34 &
		// x124) equals x0 = x124 & ~x34, and x177 = (x34 | x124) & ~x124 equals x18 = x34 & ~x124.
		// For x34=1 and x124=0: x18=1, x0=0, x8=0, x165=0, x123=1, x95=1, x177=1.
		state.x18 = state.x34 & ~state.x124;
		state.x0 = state.x124 & ~state.x34;
		state.x8 = state.x34 & state.x124;
		state.x165 = state.x124 & ~state.x8;
		state.x123 = state.x34 ^ state.x124;
		state.x17 = state.x123 & state.x42;
		state.x168 = ~state.x34;
		state.x95 = state.x34 | state.x124;
		state.x177 = state.x95 & ~state.x124;
		state.x157 = state.x121 | state.x157;
		state.x157 = state.x157 ^ state.x114;
		state.x157 = state.x157 & state.x97;
		state.x182 = state.x121 & ~state.x182;
		state.x182 = state.x182 ^ state.x184;
		state.x108 = state.x108 ^ state.x182;
		state.x182 = state.x108 & state.x122;
		state.x184 = state.x108 & ~state.x93;
		state.x166 = state.x121 | state.x166;
		state.x166 = state.x166 ^ state.x162;
		state.x144 = state.x166 ^ state.x144;
		state.x141 = state.x141 ^ state.x144;
		state.x20 = state.x20 ^ state.x141;
		state.x19 = state.x19 & state.x121;
		state.x19 = state.x19 ^ state.x181;
		state.x19 = state.x97 & ~state.x19;
		state.x19 = state.x19 ^ state.x183;
		state.x19 = state.x19 & ~state.x83;
		state.x19 = state.x19 ^ state.x96;
		// x135 is updated from the x19 chain, and x19 is reused at once for x135 & x24.
		state.x135 = state.x135 ^ state.x19;
		state.x19 = state.x135 & state.x24;
		state.x162 = state.x162 & ~state.x121;
		state.x162 = state.x162 ^ state.x70;
		state.x157 = state.x157 ^ state.x162;
		state.x179 = state.x179 ^ state.x157;
		// This step reads x46 before the x38 steps below rewrite it, so it cannot move past that
		// point.
		state.x179 = state.x179 ^ state.x46;
		state.x157 = state.x179 | state.x44;
		state.x162 = state.x179 & state.x44;
		state.x70 = ~state.x179;
		state.x87 = state.x121 | state.x87;
		state.x87 = state.x87 ^ state.x57;
		state.x149 = state.x149 ^ state.x87;
		// x87 keeps the complement of x149 as updated on the previous line. The later rewrite of
		// x149 does not change x87.
		state.x87 = ~state.x149;
		// x173 still holds the XOR of x46 with x164 as it stood before x164 was updated, so this
		// chain mixes the old x164 term with the current x46 and x99.
		state.x173 = state.x38 & state.x173;
		state.x173 = state.x173 ^ state.x99;
		state.x173 = state.x76 & state.x173;
		state.x46 = state.x38 & ~state.x46;
		state.x46 = state.x46 ^ state.x28;
		state.x173 = state.x173 ^ state.x46;
		state.x173 = state.x173 | state.x30;
		state.x33 = state.x33 ^ state.x46;
		state.x173 = state.x173 ^ state.x33;
		state.x173 = state.x54 & ~state.x173;
		state.x173 = state.x173 ^ state.x58;
		// x9 is updated here and becomes the pivot of the group that follows. That group mixes x9
		// with x89, x112, x115, x134 and x63 and ends by updating x35 and x26.
		state.x9 = state.x9 ^ state.x173;
		state.x173 = state.x9 | state.x89;
		state.x58 = state.x115 | state.x173;
		state.x58 = state.x58 ^ state.x9;
		state.x33 = state.x173 & state.x112;
		state.x173 = state.x112 & ~state.x173;
		state.x173 = state.x173 ^ state.x58;
		state.x58 = state.x89 & ~state.x9;
		// x89 & ~(x89 & ~x9) reduces to x89 & x9. With x89=1 and x9=1, x58 is 0 and x28 is 1.
		state.x28 = state.x89 & ~state.x58;
		state.x133 = state.x133 ^ state.x58;
		state.x133 = state.x133 & ~state.x112;
		state.x133 = state.x133 ^ state.x158;
		state.x118 = state.x118 ^ state.x58;
		// x38 is overwritten here with x9 & ~x89. Its incoming value was last read in the x173 and
		// x46 steps above, and all later reads see the new product.
		state.x38 = state.x9 & ~state.x89;
		// x76's incoming value was likewise last read in the x173 chain above, so x76 is free to
		// hold x112 & ~x38 here.
		state.x76 = state.x112 & ~state.x38;
		state.x76 = state.x76 ^ state.x118;
		state.x35 = state.x35 ^ state.x76;
		state.x153 = state.x153 ^ state.x38;
		state.x153 = state.x112 & ~state.x153;
		state.x153 = state.x153 ^ state.x28;
		state.x153 = state.x134 & ~state.x153;
		state.x28 = state.x89 | state.x38;
		state.x76 = state.x9 ^ state.x89;
		state.x118 = state.x76 & ~state.x115;
		// (x76 & ~x115) ^ x76 reduces to x76 & x115, where x76 is now x9 ^ x89. For x76=1 and
		// x115=1, the AND-NOT gives 0 and the XOR gives 1.
		state.x118 = state.x118 ^ state.x76;
		state.x118 = state.x118 & state.x112;
		state.x118 = state.x118 ^ state.x158;
		state.x118 = state.x134 & ~state.x118;
		state.x118 = state.x118 ^ state.x173;
		state.x118 = state.x63 | state.x118;
		state.x109 = state.x109 ^ state.x76;
		state.x173 = state.x109 & ~state.x112;
		// (x109 & ~x112) ^ x109 reduces to x109 & x112, the same value x158 receives on the next
		// line.
		state.x173 = state.x173 ^ state.x109;
		state.x158 = state.x109 & state.x112;
		state.x109 = state.x112 & ~state.x109;
		state.x109 = state.x109 ^ state.x58;
		state.x58 = state.x115 | state.x76;
		state.x58 = state.x58 ^ state.x38;
		state.x58 = state.x112 & ~state.x58;
		state.x38 = state.x76 ^ state.x115;
		state.x33 = state.x33 ^ state.x38;
		state.x153 = state.x153 ^ state.x33;
		state.x118 = state.x118 ^ state.x153;
		// x26 is updated here. The group that follows forms its products with the x34 and x124
		// words made earlier, masks most of them with x42, and also starts the x135 products that
		// the x2 group uses.
		state.x26 = state.x26 ^ state.x118;
		state.x118 = state.x135 & ~state.x26;
		state.x33 = state.x26 & state.x95;
		state.x38 = state.x26 & state.x18;
		state.x38 = state.x38 ^ state.x177;
		state.x99 = state.x26 & state.x34;
		state.x99 = state.x99 ^ state.x123;
		state.x99 = state.x99 & state.x42;
		state.x57 = state.x26 ^ state.x135;
		state.x96 = state.x26 & state.x124;
		state.x96 = state.x96 ^ state.x34;
		state.x183 = state.x96 & ~state.x42;
		state.x181 = state.x26 & ~state.x34;
		state.x181 = state.x181 ^ state.x18;
		state.x181 = state.x181 & ~state.x42;
		state.x177 = state.x26 & ~state.x177;
		state.x177 = state.x177 ^ state.x0;
		state.x177 = state.x177 & ~state.x42;
		state.x18 = state.x26 & ~state.x8;
		state.x18 = state.x18 ^ state.x95;
		state.x141 = state.x26 & state.x124;
		state.x183 = state.x183 ^ state.x141;
		state.x141 = state.x26 & ~state.x165;
		state.x141 = state.x141 ^ state.x123;
		state.x144 = state.x42 | state.x141;
		state.x166 = state.x26 & ~state.x34;
		state.x166 = state.x166 ^ state.x124;
		state.x114 = state.x42 | state.x166;
		state.x166 = state.x42 | state.x166;
		state.x0 = state.x26 & state.x0;
		state.x0 = state.x42 | state.x0;
		// x175 is the AND of x26 and x135, x71 reduces to x135 & ~x26, and x127 is their OR. Both
		// x101 and x139 equal x26 & ~x135. x147 and x154 start from the same product x105 & x139
		// and diverge later.
		state.x175 = state.x26 & state.x135;
		state.x71 = state.x135 & ~state.x175;
		state.x104 = state.x105 & state.x175;
		state.x127 = state.x26 | state.x135;
		state.x101 = state.x127 & ~state.x135;
		state.x139 = state.x26 & ~state.x135;
		state.x147 = state.x105 & state.x139;
		state.x154 = state.x105 & state.x139;
		state.x156 = state.x26 & ~state.x165;
		state.x156 = state.x156 ^ state.x95;
		state.x0 = state.x0 ^ state.x156;
		state.x144 = state.x144 ^ state.x156;
		state.x156 = state.x26 & ~state.x95;
		// (x26 & ~x95) ^ x95 reduces to x26 | x95, where x95 is still x34 | x124.
		state.x156 = state.x156 ^ state.x95;
		state.x156 = state.x42 | state.x156;
		state.x156 = state.x156 ^ state.x33;
		state.x33 = state.x26 & ~state.x165;
		state.x72 = state.x42 | state.x33;
		state.x72 = state.x72 ^ state.x141;
		state.x114 = state.x114 ^ state.x33;
		state.x33 = state.x26 & ~state.x123;
		state.x141 = state.x33 & ~state.x42;
		state.x141 = state.x141 ^ state.x18;
		state.x17 = state.x17 ^ state.x33;
		state.x33 = state.x26 & ~state.x124;
		// The same pattern makes x33 equal to x26 | x124 before the mask with ~x42.
		state.x33 = state.x33 ^ state.x124;
		state.x33 = state.x33 & ~state.x42;
		state.x33 = state.x33 ^ state.x96;
		state.x96 = state.x26 & ~state.x34;
		state.x96 = state.x96 ^ state.x123;
		state.x166 = state.x166 ^ state.x96;
		// x42 is overwritten only after all the preceding steps that mask with ~x42 or OR with x42
		// have read its earlier value.
		state.x42 = state.x96 & ~state.x42;
		state.x42 = state.x42 ^ state.x38;
		state.x177 = state.x177 ^ state.x96;
		state.x95 = state.x26 & state.x95;
		state.x95 = state.x95 ^ state.x8;
		state.x146 = state.x95 ^ state.x146;
		// From here x95 and x8 are reused as scratch for the x9 group. The steps above have
		// already consumed their x34 and x124 meanings.
		state.x95 = state.x9 & ~state.x115;
		state.x8 = state.x95 & state.x112;
		state.x8 = state.x134 & state.x8;
		state.x8 = state.x8 ^ state.x173;
		state.x8 = state.x63 | state.x8;
		state.x173 = state.x9 & state.x89;
		state.x36 = state.x36 ^ state.x173;
		state.x36 = state.x36 & state.x112;
		state.x173 = state.x9 & ~state.x115;
		state.x173 = state.x76 ^ state.x173;
		state.x58 = state.x173 ^ state.x58;
		state.x58 = state.x134 & ~state.x58;
		state.x58 = state.x58 ^ state.x109;
		state.x58 = state.x63 & state.x58;
		state.x58 = state.x58 ^ state.x153;
		// x30 is updated here, after its incoming value served as a mask throughout the first
		// group. The next lines derive products of the new x30 with x44, masked by x179.
		state.x30 = state.x58 ^ state.x30;
		state.x58 = state.x44 ^ state.x30;
		state.x153 = state.x44 & state.x30;
		state.x109 = state.x44 & ~state.x30;
		// x30 | (x44 & ~x30) reduces to x30 | x44, equal to the x18 set below, and x96 reduces to
		// x30 & x44, equal to x153. For x30=1 and x44=1 these are 1, while x58, x109 and x76 are
		// 0.
		state.x173 = state.x30 | state.x109;
		state.x173 = state.x173 & ~state.x179;
		state.x76 = state.x30 & ~state.x44;
		state.x96 = state.x30 & ~state.x76;
		state.x38 = state.x96 & ~state.x179;
		state.x123 = state.x179 | state.x96;
		state.x18 = state.x44 | state.x30;
		state.x111 = ~state.x30;
		state.x69 = state.x115 | state.x9;
		state.x69 = state.x69 ^ state.x28;
		state.x28 = state.x112 | state.x69;
		state.x28 = state.x28 ^ state.x95;
		state.x28 = state.x134 & state.x28;
		state.x28 = state.x28 ^ state.x133;
		state.x8 = state.x8 ^ state.x28;
		state.x40 = state.x40 ^ state.x8;
		// x8 holds the complement of the just-updated x40.
		state.x8 = ~state.x40;
		state.x36 = state.x36 ^ state.x69;
		state.x36 = state.x134 & state.x36;
		state.x158 = state.x158 ^ state.x69;
		state.x36 = state.x36 ^ state.x158;
		state.x36 = state.x36 & ~state.x63;
		state.x36 = state.x36 ^ state.x35;
		// x12 is updated from the x36 chain, and the next lines form its products with x20. For
		// x12=1 and x20=0 they give x36=0, x158=1, x69=1, x28=1 and x95=0; x28 is x69 | x20, which
		// reduces to x12 | x20.
		state.x12 = state.x12 ^ state.x36;
		state.x36 = state.x20 & ~state.x12;
		state.x35 = state.x36 & ~state.x122;
		state.x158 = state.x12 ^ state.x20;
		state.x69 = state.x12 & ~state.x20;
		state.x28 = state.x69 | state.x20;
		state.x133 = ~state.x12;
		state.x95 = state.x20 & state.x12;
		state.x91 = state.x91 ^ state.x46;
		state.x94 = state.x94 ^ state.x91;
		state.x94 = state.x94 & state.x54;
		state.x94 = state.x94 ^ state.x73;
		// x61 is updated here and masks a long series of chains below, up to the x171 steps. It is
		// read once more when XORed into x157, and is rewritten only in the final group.
		state.x61 = state.x61 ^ state.x94;
		state.x94 = state.x61 & ~state.x100;
		state.x94 = state.x94 ^ state.x136;
		state.x73 = state.x61 & ~state.x39;
		state.x73 = state.x73 ^ state.x1;
		state.x73 = state.x73 & ~state.x15;
		state.x73 = state.x73 ^ state.x81;
		state.x91 = state.x61 & ~state.x39;
		// (x61 & ~x39) ^ x39 reduces to x61 | x39 before the OR with x31.
		state.x91 = state.x91 ^ state.x39;
		state.x91 = state.x31 | state.x91;
		state.x46 = state.x61 & state.x136;
		state.x46 = state.x46 ^ state.x39;
		state.x98 = state.x61 & state.x171;
		state.x98 = state.x98 ^ state.x155;
		state.x113 = state.x113 ^ state.x98;
		state.x98 = state.x61 & ~state.x136;
		state.x98 = state.x98 ^ state.x1;
		state.x68 = state.x61 & state.x171;
		state.x91 = state.x91 ^ state.x68;
		state.x91 = state.x91 & state.x23;
		state.x68 = state.x61 & ~state.x186;
		state.x68 = state.x15 | state.x68;
		state.x68 = state.x68 ^ state.x46;
		state.x46 = state.x61 & ~state.x100;
		state.x46 = state.x46 ^ state.x155;
		state.x13 = state.x61 & state.x171;
		state.x13 = state.x13 ^ state.x100;
		state.x13 = state.x31 | state.x13;
		state.x151 = state.x61 & ~state.x151;
		state.x151 = state.x151 ^ state.x130;
		// x159 is updated from the x151 chain and combined with x86, x24 and x44 in the block that
		// follows. That block adjusts x6, x128, x3 and x185 and fills the x79, x152, x137, x16,
		// x59, x151 and x80 words that the x32 group consumes.
		state.x159 = state.x159 ^ state.x151;
		state.x151 = state.x159 & state.x86;
		state.x151 = state.x151 & ~state.x24;
		state.x151 = state.x151 ^ state.x86;
		state.x6 = state.x6 ^ state.x151;
		state.x130 = state.x86 & ~state.x159;
		state.x130 = state.x130 & ~state.x24;
		state.x130 = state.x130 ^ state.x86;
		state.x137 = state.x159 & ~state.x86;
		state.x116 = state.x137 & ~state.x24;
		state.x116 = state.x116 ^ state.x137;
		state.x128 = state.x128 ^ state.x116;
		state.x116 = state.x24 | state.x137;
		state.x116 = state.x116 ^ state.x86;
		state.x137 = state.x24 | state.x137;
		state.x79 = state.x159 | state.x86;
		state.x79 = state.x79 ^ state.x24;
		state.x79 = state.x79 & state.x44;
		state.x106 = state.x159 & ~state.x24;
		state.x106 = state.x106 ^ state.x86;
		state.x152 = state.x44 | state.x106;
		state.x152 = state.x152 ^ state.x151;
		state.x151 = state.x106 & ~state.x44;
		state.x151 = state.x151 ^ state.x86;
		state.x79 = state.x79 ^ state.x106;
		// x106 keeps the complement of x159 as it stood after the update above. x159 is rewritten
		// later in this block.
		state.x106 = ~state.x159;
		state.x80 = state.x159 ^ state.x86;
		state.x185 = state.x185 ^ state.x80;
		state.x59 = state.x44 | state.x185;
		state.x59 = state.x59 ^ state.x137;
		state.x185 = state.x185 & ~state.x44;
		state.x137 = state.x24 | state.x80;
		state.x137 = state.x137 ^ state.x159;
		state.x16 = state.x44 | state.x137;
		state.x16 = state.x16 ^ state.x86;
		state.x137 = state.x44 | state.x137;
		state.x137 = state.x137 ^ state.x116;
		state.x116 = state.x24 | state.x80;
		state.x116 = state.x116 ^ state.x86;
		// The preceding lines have read x86's incoming value for the last time. x86 is reused to
		// hold (x116 & ~x44) ^ x116, which reduces to x116 & x44.
		state.x86 = state.x116 & ~state.x44;
		state.x86 = state.x86 ^ state.x116;
		state.x116 = state.x80 ^ state.x24;
		state.x3 = state.x3 ^ state.x116;
		state.x116 = state.x80 & ~state.x24;
		state.x116 = state.x116 ^ state.x159;
		state.x185 = state.x185 ^ state.x116;
		state.x80 = state.x80 & state.x44;
		state.x80 = state.x80 ^ state.x66;
		state.x159 = state.x159 & ~state.x44;
		state.x159 = state.x159 ^ state.x130;
		state.x148 = state.x61 & ~state.x148;
		state.x148 = state.x148 ^ state.x172;
		// x2 is updated from the x148 chain. The long block that follows mixes x2 with x135, x24,
		// x149, x105, x10 and x40 and feeds x45, x56, x134, x103, x169, x62, x189, x193, x71 and
		// x101.
		state.x2 = state.x2 ^ state.x148;
		state.x148 = state.x105 & state.x2;
		state.x148 = state.x148 ^ state.x57;
		state.x172 = state.x135 & state.x2;
		state.x101 = state.x2 | state.x101;
		state.x101 = state.x101 ^ state.x118;
		state.x130 = state.x2 & ~state.x24;
		state.x66 = state.x130 ^ state.x135;
		state.x116 = state.x135 & state.x130;
		// (x135 & x130) ^ x130 reduces to x130 & ~x135, with x130 here being x2 & ~x24. A lane
		// with x130=1 and x135=1 gives 0.
		state.x116 = state.x116 ^ state.x130;
		state.x116 = state.x116 & state.x149;
		state.x130 = state.x127 & ~state.x2;
		state.x130 = state.x130 ^ state.x139;
		state.x75 = state.x2 | state.x71;
		state.x75 = state.x10 & ~state.x75;
		state.x175 = state.x175 ^ state.x2;
		state.x104 = state.x104 ^ state.x175;
		state.x104 = state.x10 & ~state.x104;
		state.x104 = state.x104 ^ state.x148;
		state.x148 = state.x2 | state.x127;
		// (x2 | x127) ^ x127 reduces to x2 & ~x127: where x127 is 1, both operands are 1 and
		// cancel.
		state.x148 = state.x148 ^ state.x127;
		state.x147 = state.x147 ^ state.x148;
		state.x147 = state.x147 & state.x10;
		state.x175 = state.x2 | state.x24;
		state.x169 = state.x135 & ~state.x175;
		// (x135 & ~x175) ^ x175 reduces to x135 | x175, where x175 is x2 | x24.
		state.x169 = state.x169 ^ state.x175;
		state.x169 = state.x149 | state.x169;
		state.x116 = state.x116 ^ state.x175;
		state.x120 = state.x135 & state.x175;
		state.x103 = state.x149 | state.x175;
		state.x25 = state.x135 & state.x175;
		state.x25 = state.x25 ^ state.x24;
		state.x169 = state.x169 ^ state.x25;
		state.x169 = state.x169 & ~state.x40;
		state.x175 = state.x175 & ~state.x24;
		state.x25 = state.x118 & ~state.x2;
		state.x25 = state.x25 ^ state.x57;
		state.x145 = state.x105 & ~state.x25;
		state.x77 = state.x105 & state.x25;
		// x107 keeps the complement of x2 as updated above and is unaffected by the later rewrites
		// of x2.
		state.x107 = ~state.x2;
		state.x188 = state.x2 | state.x127;
		state.x188 = state.x188 ^ state.x71;
		state.x188 = state.x105 & state.x188;
		state.x188 = state.x188 ^ state.x101;
		state.x101 = state.x2 | state.x135;
		state.x101 = state.x101 ^ state.x127;
		state.x170 = state.x105 & ~state.x101;
		state.x62 = state.x24 & ~state.x2;
		state.x189 = state.x135 & state.x62;
		state.x189 = state.x189 & ~state.x149;
		state.x190 = state.x149 | state.x62;
		state.x190 = state.x190 ^ state.x66;
		state.x66 = state.x135 & state.x62;
		state.x62 = state.x62 & state.x149;
		state.x191 = state.x139 & ~state.x2;
		state.x191 = state.x10 & ~state.x191;
		// x192, the XOR of x2 and x24, is kept and reused by the later x193, x194, x66, x120 and
		// x145 steps.
		state.x192 = state.x2 ^ state.x24;
		state.x193 = state.x192 & ~state.x149;
		state.x194 = state.x135 & ~state.x192;
		state.x194 = state.x194 ^ state.x24;
		state.x62 = state.x194 ^ state.x62;
		state.x62 = state.x40 | state.x62;
		state.x62 = state.x62 ^ state.x116;
		state.x66 = state.x192 ^ state.x66;
		state.x193 = state.x66 ^ state.x193;
		state.x193 = state.x193 & ~state.x40;
		state.x66 = state.x127 & ~state.x2;
		state.x66 = state.x66 ^ state.x57;
		state.x66 = state.x105 & state.x66;
		state.x66 = state.x66 ^ state.x25;
		state.x75 = state.x66 ^ state.x75;
		state.x75 = state.x34 | state.x75;
		state.x57 = state.x57 & ~state.x2;
		state.x77 = state.x77 ^ state.x57;
		state.x71 = state.x2 | state.x71;
		state.x71 = state.x71 ^ state.x135;
		state.x66 = state.x71 | state.x105;
		state.x66 = state.x66 ^ state.x25;
		state.x191 = state.x66 ^ state.x191;
		state.x75 = state.x191 ^ state.x75;
		// x45 is XORed with the x75 result, which was built from x66 and x191 with a final OR with
		// x34.
		state.x45 = state.x45 ^ state.x75;
		state.x145 = state.x145 ^ state.x71;
		state.x127 = state.x127 & ~state.x2;
		state.x127 = state.x127 ^ state.x135;
		state.x170 = state.x170 ^ state.x127;
		state.x127 = state.x127 & ~state.x105;
		state.x127 = state.x127 ^ state.x101;
		state.x147 = state.x147 ^ state.x127;
		state.x147 = state.x34 | state.x147;
		state.x127 = state.x2 & state.x24;
		state.x101 = state.x149 | state.x127;
		state.x101 = state.x101 ^ state.x19;
		state.x101 = state.x40 | state.x101;
		state.x120 = state.x120 ^ state.x127;
		state.x19 = state.x135 & state.x127;
		state.x71 = state.x40 | state.x19;
		state.x101 = state.x101 ^ state.x19;
		state.x19 = state.x135 & ~state.x127;
		state.x19 = state.x19 ^ state.x2;
		state.x19 = state.x19 & ~state.x149;
		state.x19 = state.x19 ^ state.x120;
		state.x120 = state.x135 & ~state.x127;
		state.x120 = state.x149 | state.x120;
		state.x120 = state.x192 ^ state.x120;
		state.x71 = state.x120 ^ state.x71;
		state.x172 = state.x172 ^ state.x127;
		state.x120 = state.x135 & ~state.x127;
		state.x120 = state.x120 ^ state.x24;
		state.x189 = state.x189 ^ state.x120;
		state.x189 = state.x189 & ~state.x40;
		state.x189 = state.x189 ^ state.x190;
		// x127 still holds x2 & x24, so x24 & ~x127 reduces to x24 & ~x2. With x24=1 and x2=1 the
		// result is 0.
		state.x127 = state.x24 & ~state.x127;
		state.x127 = state.x135 & ~state.x127;
		state.x127 = state.x127 ^ state.x175;
		state.x127 = state.x149 & ~state.x127;
		state.x175 = state.x135 & state.x2;
		// (x135 & x2) ^ x2 reduces to x2 & ~x135, and the later (x135 & ~x2) ^ x135 reduces to
		// x135 & x2. For x135=1 and x2=1, the first is 0 and the second is 1.
		state.x175 = state.x175 ^ state.x2;
		state.x175 = state.x175 & ~state.x149;
		state.x175 = state.x175 ^ state.x172;
		state.x172 = state.x135 & ~state.x2;
		state.x172 = state.x172 ^ state.x135;
		// x24 is overwritten only here, after the last read of its value in this block. From here
		// on, lanes see the x172, x148 and x188 combination instead.
		state.x24 = state.x172 & ~state.x105;
		state.x24 = state.x24 ^ state.x148;
		state.x24 = state.x10 & ~state.x24;
		state.x24 = state.x24 ^ state.x188;
		state.x147 = state.x147 ^ state.x24;
		// x147 reads x39 before the x61 chains below rewrite x39.
		state.x147 = state.x147 ^ state.x39;
		state.x172 = state.x105 & state.x172;
		state.x172 = state.x172 ^ state.x130;
		state.x172 = state.x10 & state.x172;
		state.x172 = state.x172 ^ state.x170;
		state.x172 = state.x172 & ~state.x34;
		state.x172 = state.x172 ^ state.x104;
		// x56 ends as the complement of x56 ^ x172. With x56=1 and x172=1, the XOR gives 0 and the
		// NOT gives 1.
		state.x56 = state.x56 ^ state.x172;
		state.x56 = ~state.x56;
		state.x118 = state.x118 & ~state.x2;
		state.x118 = state.x118 ^ state.x26;
		state.x154 = state.x154 ^ state.x118;
		state.x154 = state.x10 & ~state.x154;
		state.x154 = state.x154 ^ state.x145;
		state.x145 = state.x135 & state.x2;
		state.x145 = state.x145 ^ state.x192;
		state.x127 = state.x127 ^ state.x145;
		state.x169 = state.x169 ^ state.x127;
		state.x103 = state.x103 ^ state.x145;
		state.x103 = state.x103 & ~state.x40;
		state.x103 = state.x103 ^ state.x175;
		// x149 is rewritten here, after its role as a mask in this block. x87 still holds the
		// complement of the earlier value.
		state.x149 = state.x145 & ~state.x149;
		state.x149 = state.x149 ^ state.x194;
		state.x149 = state.x40 | state.x149;
		state.x149 = state.x149 ^ state.x19;
		state.x2 = state.x139 ^ state.x2;
		state.x2 = state.x105 & ~state.x2;
		state.x2 = state.x2 ^ state.x57;
		state.x2 = state.x10 & state.x2;
		state.x2 = state.x2 ^ state.x77;
		state.x2 = state.x34 | state.x2;
		state.x2 = state.x2 ^ state.x154;
		// x134 was read as a mask throughout the x9 group with its incoming value. It is updated
		// here, after all of those reads.
		state.x134 = state.x2 ^ state.x134;
		state.x136 = state.x61 & ~state.x136;
		state.x81 = state.x61 & ~state.x81;
		state.x81 = state.x81 ^ state.x7;
		state.x81 = state.x31 | state.x81;
		state.x81 = state.x81 ^ state.x98;
		state.x81 = state.x23 & ~state.x81;
		state.x98 = state.x61 & ~state.x7;
		// Once XORed into x134, x2 is free and holds x98 & ~x15 as a temporary for the x13 chain.
		state.x2 = state.x98 & ~state.x15;
		state.x2 = state.x2 ^ state.x61;
		state.x13 = state.x13 ^ state.x2;
		state.x13 = state.x23 & ~state.x13;
		state.x98 = state.x15 | state.x98;
		state.x1 = state.x61 & state.x1;
		state.x1 = state.x1 ^ state.x39;
		state.x1 = state.x1 & state.x15;
		state.x39 = state.x61 & ~state.x155;
		state.x39 = state.x39 ^ state.x7;
		state.x39 = state.x15 | state.x39;
		state.x39 = state.x39 ^ state.x94;
		state.x39 = state.x31 | state.x39;
		state.x39 = state.x39 ^ state.x68;
		state.x81 = state.x81 ^ state.x39;
		// x50 is updated from the x81 chain, and x81 takes its complement. The new x50 then gates
		// the x17, x114, x141 and x183 chains through OR and AND-NOT before the x54 group rewrites
		// it.
		state.x50 = state.x50 ^ state.x81;
		state.x81 = ~state.x50;
		state.x155 = state.x155 ^ state.x61;
		state.x98 = state.x98 ^ state.x155;
		state.x110 = state.x61 & ~state.x110;
		state.x110 = state.x110 ^ state.x78;
		// x22 is updated here and combined with the scratch words from the x132 group. Most
		// results pass through a mask with x30 before being XORed into x55, x29, x112 or x51.
		state.x22 = state.x22 ^ state.x110;
		state.x187 = state.x22 & ~state.x187;
		state.x187 = state.x187 ^ state.x142;
		state.x90 = state.x22 & ~state.x90;
		state.x90 = state.x90 ^ state.x92;
		state.x90 = state.x30 & state.x90;
		state.x48 = state.x22 & state.x48;
		state.x48 = state.x48 ^ state.x126;
		state.x90 = state.x90 ^ state.x48;
		state.x55 = state.x55 ^ state.x90;
		// As with x56, x55 ends as the complement of its XOR with the new x90. x51 below follows
		// the same pattern.
		state.x55 = ~state.x55;
		state.x125 = state.x22 & state.x125;
		state.x125 = state.x125 ^ state.x119;
		state.x85 = state.x22 & state.x85;
		state.x85 = state.x85 ^ state.x43;
		state.x85 = state.x30 & ~state.x85;
		state.x85 = state.x85 ^ state.x187;
		state.x29 = state.x29 ^ state.x85;
		state.x163 = state.x22 & ~state.x163;
		state.x163 = state.x163 ^ state.x180;
		state.x74 = state.x22 & ~state.x74;
		state.x74 = state.x74 ^ state.x60;
		state.x74 = state.x74 & state.x30;
		state.x74 = state.x74 ^ state.x163;
		state.x112 = state.x112 ^ state.x74;
		state.x138 = state.x22 & state.x138;
		state.x138 = state.x138 ^ state.x131;
		state.x138 = state.x30 & ~state.x138;
		state.x138 = state.x138 ^ state.x125;
		state.x51 = state.x51 ^ state.x138;
		state.x51 = ~state.x51;
		state.x102 = state.x61 & state.x102;
		state.x102 = state.x102 ^ state.x27;
		// x4 is updated from the x102 chain and then masks the chains that end in x7, x161, x47
		// and x21.
		state.x4 = state.x4 ^ state.x102;
		state.x156 = state.x4 & ~state.x156;
		state.x156 = state.x156 ^ state.x72;
		state.x17 = state.x4 & state.x17;
		state.x17 = state.x17 ^ state.x42;
		state.x17 = state.x50 | state.x17;
		state.x114 = state.x4 & ~state.x114;
		state.x114 = state.x114 ^ state.x146;
		state.x114 = state.x114 & ~state.x50;
		state.x144 = state.x4 & ~state.x144;
		state.x144 = state.x144 ^ state.x177;
		state.x17 = state.x17 ^ state.x144;
		state.x7 = state.x7 ^ state.x17;
		state.x7 = ~state.x7;
		state.x99 = state.x4 & ~state.x99;
		state.x99 = state.x99 ^ state.x33;
		state.x141 = state.x4 & state.x141;
		state.x141 = state.x141 ^ state.x165;
		state.x141 = state.x50 | state.x141;
		state.x141 = state.x141 ^ state.x156;
		state.x161 = state.x161 ^ state.x141;
		// x161 changes only here, after its earlier use as a mask in the x129 group. It ends as
		// the complement of its XOR with x141.
		state.x161 = ~state.x161;
		state.x181 = state.x4 & ~state.x181;
		state.x181 = state.x181 ^ state.x0;
		state.x114 = state.x114 ^ state.x181;
		state.x47 = state.x47 ^ state.x114;
		state.x183 = state.x4 & state.x183;
		state.x183 = state.x183 ^ state.x166;
		state.x183 = state.x50 | state.x183;
		state.x183 = state.x183 ^ state.x99;
		state.x21 = state.x21 ^ state.x183;
		// x183 is free after being XORed into x21 and now holds x61 | x100, written as (x61 &
		// ~x100) ^ x100. The x176 and x1 steps here use it, and the x13 chain uses it again.
		state.x183 = state.x61 & ~state.x100;
		state.x183 = state.x183 ^ state.x100;
		state.x176 = state.x176 ^ state.x183;
		state.x176 = state.x176 & ~state.x31;
		state.x176 = state.x176 ^ state.x73;
		state.x176 = state.x23 & ~state.x176;
		state.x1 = state.x1 ^ state.x183;
		state.x1 = state.x31 | state.x1;
		state.x1 = state.x1 ^ state.x113;
		state.x176 = state.x1 ^ state.x176;
		// x54 is updated here, after its incoming value gated the x187, x74, x173 and x94 chains.
		// The block that follows forms products of the new x54 with x30, x44, x76, x58, x109, x153
		// and x179, and ends by updating x157, x9, x121 and x129.
		state.x54 = state.x54 ^ state.x176;
		state.x176 = state.x44 ^ state.x54;
		state.x1 = state.x54 | state.x18;
		state.x1 = state.x1 ^ state.x58;
		state.x1 = state.x179 | state.x1;
		state.x113 = state.x54 | state.x30;
		state.x113 = state.x113 ^ state.x58;
		state.x38 = state.x38 ^ state.x113;
		state.x113 = state.x76 & ~state.x54;
		state.x173 = state.x173 ^ state.x113;
		state.x173 = state.x164 | state.x173;
		state.x73 = state.x54 | state.x76;
		state.x73 = state.x73 ^ state.x30;
		state.x100 = state.x58 & ~state.x54;
		state.x18 = state.x54 | state.x18;
		state.x18 = state.x18 ^ state.x44;
		state.x99 = state.x179 | state.x18;
		state.x157 = state.x157 ^ state.x18;
		state.x157 = state.x164 | state.x157;
		state.x50 = state.x153 & ~state.x54;
		state.x50 = state.x50 & ~state.x179;
		state.x50 = state.x164 | state.x50;
		state.x166 = state.x54 | state.x30;
		state.x166 = state.x166 ^ state.x96;
		state.x96 = state.x76 & ~state.x54;
		// (x76 & ~x54) ^ x76 reduces to x76 & x54. The later x114 pattern (x54 | x30) ^ x30
		// reduces to x54 & ~x30, and (x109 & ~x54) ^ x109 reduces to x109 & x54.
		state.x96 = state.x96 ^ state.x76;
		state.x96 = state.x179 | state.x96;
		state.x114 = state.x30 & ~state.x54;
		state.x96 = state.x96 ^ state.x114;
		state.x114 = state.x54 | state.x30;
		state.x114 = state.x114 ^ state.x30;
		state.x114 = state.x114 & ~state.x179;
		state.x114 = state.x114 ^ state.x100;
		state.x100 = state.x109 & ~state.x54;
		state.x100 = state.x100 ^ state.x109;
		state.x181 = state.x179 | state.x100;
		state.x181 = state.x181 ^ state.x176;
		state.x176 = state.x44 & ~state.x54;
		state.x176 = state.x176 ^ state.x30;
		state.x1 = state.x1 ^ state.x176;
		state.x50 = state.x50 ^ state.x1;
		state.x176 = state.x179 & state.x176;
		state.x176 = state.x176 ^ state.x113;
		state.x157 = state.x157 ^ state.x176;
		state.x157 = state.x157 & ~state.x49;
		// x44 is rewritten here, after all reads of its earlier value in this block. It is then
		// switched once more, to ~x54.
		state.x44 = state.x54 | state.x44;
		state.x44 = state.x44 ^ state.x76;
		state.x99 = state.x99 ^ state.x44;
		state.x44 = state.x54 | state.x76;
		state.x44 = state.x44 & ~state.x179;
		state.x44 = state.x44 ^ state.x18;
		state.x44 = state.x164 | state.x44;
		state.x44 = state.x44 ^ state.x114;
		state.x157 = state.x157 ^ state.x44;
		// x157 reads x61 here, before the final group rewrites x61, and then takes the complement.
		state.x157 = state.x157 ^ state.x61;
		state.x157 = ~state.x157;
		state.x44 = ~state.x54;
		state.x114 = state.x76 & ~state.x54;
		state.x114 = state.x114 ^ state.x153;
		state.x153 = state.x179 | state.x114;
		state.x153 = state.x153 ^ state.x100;
		state.x153 = state.x153 & ~state.x164;
		state.x153 = state.x153 ^ state.x38;
		state.x114 = state.x114 & ~state.x179;
		state.x114 = state.x114 ^ state.x166;
		state.x114 = state.x114 & ~state.x164;
		state.x114 = state.x114 ^ state.x181;
		state.x181 = state.x109 & ~state.x54;
		state.x181 = state.x181 ^ state.x58;
		state.x162 = state.x162 ^ state.x181;
		state.x162 = state.x162 | state.x164;
		state.x162 = state.x162 ^ state.x96;
		state.x162 = state.x162 | state.x49;
		state.x162 = state.x162 ^ state.x153;
		state.x9 = state.x9 ^ state.x162;
		// x179 is overwritten only after every step of this block that used it as a mask or an OR
		// operand.
		state.x179 = state.x181 & ~state.x179;
		state.x179 = state.x179 ^ state.x73;
		state.x173 = state.x173 ^ state.x179;
		state.x173 = state.x173 & ~state.x49;
		state.x173 = state.x173 ^ state.x114;
		// x121 is XORed with the x173 result. Every read of x121 as the selector of the earlier
		// x121 group precedes this update.
		state.x121 = state.x121 ^ state.x173;
		state.x76 = state.x54 | state.x76;
		state.x76 = state.x76 ^ state.x109;
		state.x123 = state.x123 ^ state.x76;
		state.x123 = state.x123 & ~state.x164;
		state.x123 = state.x123 ^ state.x99;
		state.x123 = state.x49 | state.x123;
		state.x123 = state.x123 ^ state.x50;
		// x129 ends as ~(x129 ^ x123). With x129=1 and x123=0, the XOR gives 1 and the NOT gives
		// 0.
		state.x129 = state.x129 ^ state.x123;
		state.x129 = ~state.x129;
		state.x183 = state.x15 | state.x183;
		state.x183 = state.x183 & ~state.x31;
		state.x183 = state.x183 ^ state.x98;
		state.x13 = state.x13 ^ state.x183;
		// x32 is updated from the x13 chain and then combined with the words prepared in the x159
		// and x2 blocks, producing updates to x37, x89, x83, x137, x41, x67, x84 and x101.
		state.x32 = state.x32 ^ state.x13;
		state.x193 = state.x32 | state.x193;
		state.x193 = state.x193 ^ state.x149;
		state.x37 = state.x37 ^ state.x193;
		state.x137 = state.x32 & ~state.x137;
		state.x137 = state.x137 ^ state.x6;
		state.x137 = state.x164 & ~state.x137;
		state.x152 = state.x32 & state.x152;
		state.x152 = state.x152 ^ state.x79;
		state.x152 = state.x152 & ~state.x164;
		state.x159 = state.x32 & state.x159;
		// The x137, x152 and x159 steps use x164 as a mask before x164 is reassigned from x16
		// below and XORed into x84.
		state.x159 = state.x164 | state.x159;
		state.x103 = state.x103 | state.x32;
		state.x103 = state.x103 ^ state.x169;
		state.x89 = state.x103 ^ state.x89;
		state.x86 = state.x32 & ~state.x86;
		state.x86 = state.x86 ^ state.x3;
		state.x152 = state.x86 ^ state.x152;
		state.x83 = state.x152 ^ state.x83;
		state.x83 = ~state.x83;
		state.x137 = state.x86 ^ state.x137;
		// x137 reads x31 before the x171 chain below rewrites x31. Likewise, x101 reads x15 before
		// x15 is reset from x122 and x140.
		state.x137 = state.x137 ^ state.x31;
		state.x137 = ~state.x137;
		state.x59 = state.x32 & state.x59;
		state.x59 = state.x59 ^ state.x185;
		state.x159 = state.x59 ^ state.x159;
		state.x41 = state.x41 ^ state.x159;
		state.x62 = state.x62 & ~state.x32;
		state.x62 = state.x62 ^ state.x189;
		state.x67 = state.x67 ^ state.x62;
		state.x16 = state.x32 & ~state.x16;
		state.x16 = state.x16 ^ state.x128;
		state.x164 = state.x16 & ~state.x164;
		state.x151 = state.x32 & ~state.x151;
		state.x151 = state.x151 ^ state.x80;
		state.x164 = state.x164 ^ state.x151;
		state.x84 = state.x84 ^ state.x164;
		state.x101 = state.x101 & ~state.x32;
		state.x101 = state.x101 ^ state.x71;
		state.x101 = state.x101 ^ state.x15;
		state.x101 = ~state.x101;
		state.x171 = state.x61 & state.x171;
		state.x171 = state.x171 ^ state.x186;
		state.x186 = state.x171 & ~state.x15;
		state.x186 = state.x186 ^ state.x136;
		// x31's incoming value masked the x91, x13, x81, x39, x176, x1 and x183 chains. It is read
		// for the last time here and replaced.
		state.x31 = state.x186 & ~state.x31;
		state.x171 = state.x15 | state.x171;
		state.x171 = state.x171 ^ state.x46;
		state.x31 = state.x31 ^ state.x171;
		state.x91 = state.x91 ^ state.x31;
		// x140 is updated from the x91 chain and then masks the last group. That group combines
		// x140 with x108, x93, x122, x20, x12, x28, x69, x158 and x4 and ends by updating x11 and
		// x97.
		state.x140 = state.x140 ^ state.x91;
		state.x91 = state.x108 & ~state.x140;
		state.x95 = state.x95 & ~state.x140;
		state.x95 = state.x95 ^ state.x20;
		state.x95 = state.x95 & state.x122;
		state.x31 = state.x93 & state.x140;
		state.x171 = state.x31 & ~state.x122;
		state.x171 = state.x108 & state.x171;
		state.x171 = state.x132 & ~state.x171;
		state.x46 = state.x28 & ~state.x140;
		state.x46 = state.x46 ^ state.x20;
		// x15 starts as x122 | x140. x186 must take x15 & ~x108 before x15 is widened by the OR
		// with x108.
		state.x15 = state.x122 | state.x140;
		state.x186 = state.x15 & ~state.x108;
		state.x15 = state.x15 | state.x108;
		state.x136 = state.x20 & ~state.x140;
		state.x136 = state.x136 ^ state.x69;
		state.x136 = state.x122 & ~state.x136;
		state.x61 = state.x12 & ~state.x140;
		state.x61 = state.x61 ^ state.x20;
		state.x61 = state.x122 | state.x61;
		state.x61 = state.x61 ^ state.x158;
		state.x61 = state.x4 & ~state.x61;
		state.x71 = state.x140 | state.x20;
		state.x71 = state.x71 ^ state.x158;
		state.x164 = state.x71 & ~state.x122;
		state.x164 = state.x164 ^ state.x46;
		state.x95 = state.x95 ^ state.x71;
		state.x61 = state.x61 ^ state.x95;
		state.x95 = state.x93 & ~state.x140;
		state.x71 = state.x95 & ~state.x122;
		state.x71 = state.x71 ^ state.x31;
		state.x91 = state.x91 ^ state.x71;
		state.x71 = state.x108 & state.x95;
		state.x46 = state.x95 & ~state.x122;
		state.x184 = state.x184 ^ state.x46;
		state.x184 = state.x132 & state.x184;
		state.x184 = state.x184 ^ state.x186;
		state.x184 = state.x184 & ~state.x64;
		state.x95 = state.x95 ^ state.x122;
		state.x95 = state.x95 ^ state.x108;
		state.x186 = state.x140 | state.x158;
		state.x186 = state.x186 ^ state.x20;
		state.x46 = state.x140 | state.x20;
		state.x46 = state.x46 ^ state.x36;
		state.x46 = state.x46 & ~state.x122;
		state.x151 = state.x140 | state.x12;
		state.x151 = state.x151 ^ state.x20;
		state.x151 = state.x122 & ~state.x151;
		state.x151 = state.x151 ^ state.x158;
		state.x151 = state.x4 & state.x151;
		state.x80 = state.x140 & ~state.x122;
		state.x80 = state.x80 ^ state.x31;
		// x36 still holds x20 & ~x12 from the x12 group. Here it is narrowed by ~x140 and widened
		// by x122 before the XOR with x186.
		state.x36 = state.x36 & ~state.x140;
		state.x36 = state.x122 | state.x36;
		state.x36 = state.x36 ^ state.x186;
		state.x151 = state.x151 ^ state.x36;
		state.x158 = state.x140 | state.x158;
		state.x158 = state.x158 ^ state.x12;
		state.x46 = state.x46 ^ state.x158;
		state.x46 = state.x4 & state.x46;
		state.x46 = state.x46 ^ state.x164;
		// x164 becomes (x46 & x124) ^ x61 and x46 becomes (x124 | x46) ^ x61. For x46=1, x124=0
		// and x61=0 these give 0 and 1, which are XORed into x11 and x97.
		state.x164 = state.x46 & state.x124;
		state.x164 = state.x164 ^ state.x61;
		state.x11 = state.x11 ^ state.x164;
		state.x46 = state.x124 | state.x46;
		state.x46 = state.x46 ^ state.x61;
		state.x97 = state.x97 ^ state.x46;
		state.x136 = state.x136 ^ state.x158;
		state.x136 = state.x4 & ~state.x136;
		state.x158 = state.x122 | state.x140;
		// The last steps leave x158 as x122 | x140 and x46 as the complement of the updated x140.
		state.x46 = ~state.x140;
    }
	
	/**
	 * Within this class, only the constructor assigns this field. Every step of permute reads and
	 * writes through this reference.
	 */
	private CipherState state;
}
