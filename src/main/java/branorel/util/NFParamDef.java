package branorel.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The definition and current value of one BranoRel parameter, as NFParam keeps it.
 */
public class NFParamDef {
	/** Parameter key (name). */
	public String param;
	/** Parameter type, one of NFParam's type codes. */
	public int type;
	/** Value of a scalar parameter (NUMBER, STRING, SYMBOL, COLOR, IMAGE, DATE). */
	public Object val;
	/** Set whenever a new value is loaded; cleared by NFParam.get(). */
	public boolean changed;
	/** Symbol =&gt; value table of a SYMBOL parameter. */
	public Hashtable symtable;
	/** Component definitions of a TUPLE parameter. */
	public Vector tuple_def;
	/** Committed value of a TUPLE parameter. */
	public Vector tuple_val;
	/** TUPLE value being parsed. */
	public Vector tuple_tmp;
	/** Item definition of a VECTOR parameter. */
	public NFParamDef vector_def;
	/** Committed value of a VECTOR parameter. */
	public Vector vector_val;
	/** VECTOR value being parsed. */
	public Vector vector_tmp;
	/** The vector whose items this definition describes, if any. */
	public NFParamDef inVector;
	/** URL text of an IMAGE parameter. */
	public String imageLabel;

	public NFParamDef(String key, int type) {
		this.param = key;
		this.type = type;
	}
}
