package com.mellarel.security.mobileaccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A table of transitions: each names its target state, the states it may start from, the event
 * that fires it and a handler. trigger runs the first matching transition: the state changes, the
 * change is published, then the handler gets the trigger's data and the state it came from. An
 * event with no transition from the current state is ignored.
 */
class StateMachine<S, E> {
    private static final Logger LOG = LoggerFactory.getLogger(StateMachine.class);

    interface Handler<S> {
        void handle(Object data, S fromState);
    }

    private final List<Transition> mTransitions = new ArrayList<>();
    private final PublishSubject<S> mStateChanges = PublishSubject.create();
    private S mCurrentState;

    StateMachine(S initialState) {
        mCurrentState = initialState;
    }

    S getCurrentState() {
        return mCurrentState;
    }

    Observable<S> getStateChanges() {
        return mStateChanges;
    }

    Transition transitionTo(S toState) {
        final Transition transition = new Transition(toState);
        mTransitions.add(transition);
        return transition;
    }

    void trigger(E event) {
        trigger(event, null);
    }

    void trigger(E event, Object data) {
        for (Transition transition : mTransitions) {
            if (transition.mEvent == event && transition.mFromStates.contains(mCurrentState)) {
                final S fromState = mCurrentState;
                mCurrentState = transition.mToState;
                mStateChanges.onNext(mCurrentState);
                if (transition.mHandler != null) {
                    transition.mHandler.handle(data, fromState);
                }
                return;
            }
        }
        LOG.debug("Event {} ignored in state {}", event, mCurrentState);
    }

    void dispose() {
        mTransitions.clear();
        mStateChanges.onCompleted();
    }

    class Transition {
        private final S mToState;
        private final List<S> mFromStates = new ArrayList<>();
        private E mEvent;
        private Handler<S> mHandler;

        private Transition(S toState) {
            mToState = toState;
        }

        @SafeVarargs
        final Transition from(S... fromStates) {
            mFromStates.addAll(Arrays.asList(fromStates));
            return this;
        }

        Transition withEvent(E event) {
            mEvent = event;
            return this;
        }

        StateMachine<S, E> handler(Handler<S> handler) {
            mHandler = handler;
            return StateMachine.this;
        }
    }
}
