/*
 * Returns one shared static map, the same instance on every call; this class never adds entries.
 */
import java.util.Map;

public class T_Restriction_Transform_root_to_root implements com.contivo.mixedruntime.model.Restrictions {


    public static final Map<String, String[][]> RESTRICTIONS = new java.util.HashMap< String,  String[][]>();
        

    @Override
    public Map<String, String[][]> getRestrictions() {
      return RESTRICTIONS;
    }
}
