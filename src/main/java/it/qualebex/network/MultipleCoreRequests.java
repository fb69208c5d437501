/*
 * Fans out several controller calls found by reflection and gathers their answers into one
 * callback. start gives each CtrlRequest its owner and fires its call. Each request counts itself
 * done once, on its first success or error, and that lowers the shared pending count. finishIfDone
 * reports only after the firing loop has ended and the count has reached zero. The listener is
 * cleared before it runs, so it fires at most once per start.
 */
package it.qualebex.network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs several controller calls, each named by its method, and reports once all have answered.
 * The named method takes the given arguments followed by a ParsedResponse, which this class
 * supplies.
 */
public class MultipleCoreRequests {

	private final CtrlRequest[] requests;
	/**
	 * Requests not yet answered: start sets it to the number of requests, and it drops by one per
	 * request done.
	 */
	private int pending;
	/**
	 * Holds back the report until every call has been fired, so a request that answers
	 * synchronously inside the loop cannot finish the batch while later ones are still unstarted.
	 */
	private boolean started;
	private Finished finished;

	public MultipleCoreRequests(CtrlRequest... requests) {
		this.requests = requests;
	}

	public void start(MultipleCoreRequestsResponse listener) {
		// The simple form drops the error texts and passes on only whether all requests succeeded.
		start((errors, success) -> listener.onAllFinished(success));
	}

	public void start(Finished listener) {
		finished = listener;
		pending = requests.length;
		for (CtrlRequest request : requests) {
			request.owner = this;
			request.call();
		}
		started = true;
		// Covers an empty batch and a batch whose calls all answered during the loop, since no
		// later callback would trigger the report; with zero requests, pending is 0 and the
		// listener gets an empty list and true.
		finishIfDone();
	}

	private void onRequestDone() {
		pending--;
		finishIfDone();
	}

	private void finishIfDone() {
		if (!started || pending > 0 || finished == null) {
			return;
		}
		Finished listener = finished;
		// Cleared first, so a late or repeated callback cannot report a second time.
		finished = null;
		List<String> errors = new ArrayList<>();
		for (CtrlRequest request : requests) {
			if (request.error != null) {
				errors.add(request.error);
			}
		}
		listener.onFinished(errors, errors.isEmpty());
	}

	public interface MultipleCoreRequestsResponse {
		void onAllFinished(boolean success);
	}

	/**
	 * Told the errors of the requests that failed, in order, and whether all succeeded.
	 */
	public interface Finished {
		void onFinished(List<String> errors, boolean success);
	}

	public static class CtrlRequest<C> implements CoreController.ParsedResponse<Object> {

		private final C ctrl;
		private final String methodName;
		private final Object[] args;
		private MultipleCoreRequests owner;
		private Object result;
		private String error;
		private boolean done;

		public CtrlRequest(C ctrl, String methodName, Object... args) {
			this.ctrl = ctrl;
			this.methodName = methodName;
			this.args = args;
		}

		public Object getResult() {
			return result;
		}

		public Object getData() {
			return result;
		}

		@Override
		public void onSuccess(Object response) {
			result = response;
			done();
		}

		@Override
		public void onError(String error) {
			// A null error text is replaced by one naming the method, e.g. "load failed", so the
			// failure still appears in the errors list.
			this.error = error != null ? error : methodName + " failed";
			done();
		}

		private void done() {
			// Only the first answer counts, even if a controller calls both onSuccess and onError,
			// or either of them twice.
			if (!done) {
				done = true;
				owner.onRequestDone();
			}
		}

		private void call() {
			Object[] callArgs = new Object[args.length + 1];
			System.arraycopy(args, 0, callArgs, 0, args.length);
			// The request itself is the trailing ParsedResponse argument that the controller
			// method must accept.
			callArgs[args.length] = this;
			Method method = find(callArgs);
			if (method == null) {
				onError("no method " + methodName + " for these arguments");
				return;
			}
			try {
				method.invoke(ctrl, callArgs);
			} catch (IllegalAccessException e) {
				onError(e.toString());
			} catch (InvocationTargetException e) {
				// An exception thrown inside the controller method is rethrown with that cause
				// instead of being reported as a request error.
				throw new RuntimeException(e.getCause());
			}
		}

		/**
		 * Returns the first public method, inherited ones included, that has the right name and
		 * accepts the arguments; among overloads, the one picked follows the order getMethods
		 * gives.
		 */
		private Method find(Object[] callArgs) {
			for (Method method : ctrl.getClass().getMethods()) {
				if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), callArgs)) {
					return method;
				}
			}
			return null;
		}

		private static boolean accepts(Class<?>[] types, Object[] values) {
			if (types.length != values.length) {
				return false;
			}
			for (int i = 0; i < types.length; i++) {
				// Primitive parameters are checked through their wrapper type, because arguments
				// arrive boxed: an Integer 5 matches an int parameter.
				if (values[i] != null && !box(types[i]).isInstance(values[i])) {
					return false;
				}
				// A null can fill any reference parameter but no primitive one.
				if (values[i] == null && types[i].isPrimitive()) {
					return false;
				}
			}
			return true;
		}

		private static Class<?> box(Class<?> type) {
			if (!type.isPrimitive()) {
				return type;
			}
			if (type == int.class) return Integer.class;
			if (type == long.class) return Long.class;
			if (type == boolean.class) return Boolean.class;
			if (type == double.class) return Double.class;
			if (type == float.class) return Float.class;
			if (type == short.class) return Short.class;
			if (type == byte.class) return Byte.class;
			// The only primitive left here is char, since void is never a parameter type.
			return Character.class;
		}
	}
}
