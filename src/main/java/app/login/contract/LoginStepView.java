/*
 * Login host that can also be set to an integer step and reset.
 */
package app.login.contract;

public interface LoginStepView extends LoginMainHost {

    void setStep(int step);

    void resetState();
}
