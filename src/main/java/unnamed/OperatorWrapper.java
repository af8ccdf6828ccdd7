/*
 * Operator whose kind, set by the constructor, decides which subscriber f wraps around the
 * downstream before handing it to s.e. Kinds 0 and 1 take a Publisher or Mapper as source; they
 * use ConditionalOperator when the downstream is a SubscriberBase and a plain wrapper otherwise.
 * Kind 2 builds an OperatorChain. Any other kind, including 3, builds an OperatorBuffer over a new
 * empty ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public final class OperatorWrapper extends OperatorBase implements Subscriber {
    public final int kind;
    public final Object source;

    /**
     * Nothing checks here that source fits kind; a mismatch throws ClassCastException when f runs.
     */
    public OperatorWrapper(Observer observer, Object source, int kind) {
        super(observer);
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 3 fixes the source to Unit2.INSTANCE.
     */
    public OperatorWrapper(OperatorConfig client) {
        super(client);
        this.kind = 3;
        Unit2 unit = Unit2.INSTANCE;
        this.source = unit;
    }

    /**
     * Kind 2 stores the wrapper itself as source, so the chain receives this object.
     */
    public OperatorWrapper(Source parent) {
        super(parent);
        this.kind = 2;
        this.source = this;
    }

    @Override
    public final void f(Downstream downstream) {
        switch (this.kind) {
            case 0:
                if (downstream instanceof SubscriberBase) {
                    this.s.e(new ConditionalOperator((SubscriberBase) downstream, (Publisher) this.source, 0));
                } else {
                    this.s.e(new OperatorDefault(downstream, (Publisher) this.source));
                }
                return;
            case 1:
                if (downstream instanceof SubscriberBase) {
                    this.s.e(new ConditionalOperator((SubscriberBase) downstream, (Mapper) this.source, 1));
                } else {
                    this.s.e(new OperatorSync(downstream, (Mapper) this.source));
                }
                return;
            case 2:
                OperatorChain chain = new OperatorChain(downstream, (OperatorWrapper) this.source);
                this.s.e(chain);
                return;
            default:
                ArrayList list;
                // A Throwable while preparing the list goes to Exceptions.F and then to
                // ErrorHandler.b with the downstream, and s.e is not called.
                try {
                    ((Unit2) this.source).getClass();
                    list = new ArrayList();
                } catch (Throwable th) {
                    Exceptions.F(th);
                    ErrorHandler.b(th, downstream);
                    return;
                }
                OperatorBuffer operatorBuffer = new OperatorBuffer(downstream);
                operatorBuffer.s = list;
                this.s.e(operatorBuffer);
                return;
        }
    }

    public void g(Object obj) {
    }
}
