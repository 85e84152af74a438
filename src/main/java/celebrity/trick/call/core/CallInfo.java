/*
 * Mutable caller record that CallData.init fills and that the list rows and the call screen read.
 */
package celebrity.trick.call.core;

/** One caller of the celebrity trick call list. phoneBrand picks the call screen's look. */
public class CallInfo {
    public String name;
    public int avatar;
    public String phoneNumber;
    public String phoneBrand;
}
