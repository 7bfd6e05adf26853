package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.MessageHandler;

public abstract class SocketClient implements MessageHandler {
  protected AppManager appManager;

  private String address;
  private String port;

  /**
   * Guards socket, reader and writer in close and isConnected.
   */
  final Object lock = new Object();
  SocketConnection socket;
  SocketReader reader;
  SocketWriter writer;

  /**
   * Guards both queues; dequeue waits on it and enqueue and close notify it.
   */
  private final Object monitor = new Object();

  private final ObjectQueue priorityQueue = new ObjectQueue( 4 );
  private final ObjectQueue queue = new ObjectQueue( 10 );


  public final String getAddress() {
    return address;
  }

  public SocketClient( final String address ) {
    this( address, null );
  }

  private SocketClient( final String address, final String port ) {
    this.appManager = AppManager.currentInstance();
    setAddress( address, null );
  }

  public final void disconnect() {
    close( false );
  }

  public final void setAddress( final String address, final String port ) {
    if( address == null ) {
      throw new IllegalArgumentException( "address null" );
    }
    this.address = address;
    // port is appended straight after address in connect, so a non-empty port needs its own ':'
    // separator, e.g. ":8080".
    this.port = ( port == null ) ? "" : port;
  }

  public void enqueue( final HttpRequest request, final boolean priority ) {
    if( request == null ) {
      return;
    }
    synchronized( monitor ) {
      if( priority ) {
        priorityQueue.add( request );
      } else {
        queue.add( request );
      }
      // Wakes a thread blocked in dequeue.
      monitor.notifyAll();
    }
  }

  public final boolean isConnected() {
    synchronized( lock ) {
      return socket != null;
    }
  }

  public abstract void onPacket( final HttpResponse event );


  public void onConnected() {
    // NOP
  }


  /**
   * Does nothing without a socket. Otherwise it stops the reader and writer, wakes dequeue waiters
   * and closes the socket. The finally block clears the fields even if close throws, and with
   * notify it sends message -4.
   */
  public final void close( final boolean notify ) {
    synchronized( lock ) {
      if( socket != null ) {
        try {
          if( reader != null ) {
            reader.requestStop();
          }
          if( writer != null ) {
            writer.requestStop();
          }
          synchronized( monitor ) {
            monitor.notifyAll();
          }
          socket.close();
        } catch( IOException e ) {
          e.printStackTrace();
        } finally {
          reader = null;
          writer = null;
          socket = null;
          if( notify ) {
            handleMessage( (byte) -4, "connection closed" );
          }
        }
      }
    }
  }


  public void handleMessage( final byte msgType, final String msg ) {
    appManager.handleMessage( msgType, msg );
  }

  public void handleError( final byte msgType, final String msg, final Throwable error ) {
    appManager.handleError( msgType, msg, error );
  }

  final HttpRequest dequeue() {
    synchronized( monitor ) {
      HttpRequest req = (HttpRequest) priorityQueue.poll();
      if( req == null ) {
        req = (HttpRequest) queue.poll();
      }
      // With both queues empty it waits once and returns null after waking, so callers must handle
      // null.
      if( req == null ) {
        try {
          monitor.wait();
        } catch( InterruptedException e ) {
          e.printStackTrace();
        }
      }
      return req;
    }
  }

  final boolean connect() throws IOException {
    try {
      socket = (SocketConnection) Connector.open( "socket://" + address + port, Connector.READ_WRITE, true );
      if( socket == null ) {
        return false;
      }
      // DELAY is set to 0 except on a platform reported as "samsung"; LINGER is always set to 0.
      if( appManager != null && !"samsung".equals( appManager.getPlatform() ) ) {
        socket.setSocketOption( SocketConnection.DELAY, 0 );
      }
      socket.setSocketOption( SocketConnection.LINGER, 0 );
      return true;
    } catch( IllegalArgumentException e ) {
      close( false );
      appManager.handleMessage( (byte) 5, "IllegalArgumentException: " + e.getMessage() );
      return false;
    }
  }

  public final void reconnect() {
    close( false );
    synchronized( monitor ) {
      // Only the priority queue is cleared; normal requests stay queued across a reconnect.
      priorityQueue.clear();
    }
    new ConnectThread( this ).start();
  }
}
