/*
 * Supplies a shared static restriction map, which this class never fills, through the Restrictions
 * interface.
 */
import java.util.Map;

public class S_Restriction_In_Transform_root_to_root0 implements com.contivo.mixedruntime.model.Restrictions {


    public static final Map<String, String[][]> RESTRICTIONS = new java.util.HashMap< String,  String[][]>();
        

    @Override
    public Map<String, String[][]> getRestrictions() {
      return RESTRICTIONS;
    }
}
