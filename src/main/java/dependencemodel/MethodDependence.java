package dependencemodel;

/**
 * A method of an SDK class (optionally one overload, by signature) and the modules it needs.
 */
public class MethodDependence extends Dependence {

    private final String className;
    private String signature;

    public MethodDependence(String className, String methodName) {
        super(methodName);
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasSignature() {
        return signature != null;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
