package dependencemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of the SDK with its own module needs and those of its methods.
 */
public class ClassDependence extends Dependence {

    private final List<MethodDependence> methodDependences = new ArrayList<>();

    public ClassDependence(String className) {
        super(className);
    }

    public List<MethodDependence> getMethodDependences() {
        return methodDependences;
    }
}
