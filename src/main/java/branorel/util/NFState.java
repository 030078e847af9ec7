package branorel.util;

/**
 * One entry of NFParam's parser state stack.
 */
class NFState {
	/** Parser state: a type code or a punctuation character. */
	int state;
	/** Parameter definition the state reads. */
	NFParamDef def;
	/** Tuple or vector that receives the value, or null. */
	NFParamDef parent;
	/** Current vector item, -1 when none. */
	int vectorItem = -1;
	/** Current tuple component, -1 when none. */
	int tupleItem = -1;

	NFState(int state, NFParamDef def, NFParamDef parent) {
		this.state = state;
		this.def = def;
		this.parent = parent;
	}
}
