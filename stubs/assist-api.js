#!/usr/bin/env node
// Stand-in for the NORDEZA assist API, which can't be had here. It is not the real server: it
// serves only the routes that the app calls, from in-memory state loaded from a seed file, and
// computes each answer from that state. After every change it sends an event on /v1/stream.
// Start: node stubs/assist-api.js [--port 8080] [--seed stubs/seed.json]; it listens on 127.0.0.1.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const args = process.argv.slice(2);
const option = (name, fallback) => (args.includes(name) ? args[args.indexOf(name) + 1] : fallback);
const seedFile = option('--seed', path.join(__dirname, 'seed.json'));
const port = Number(option('--port', '8080'));
// An approval job answers PENDING for this long before its outcome.
const JOB_MS = Number(option('--job-ms', '1200'));
const MESSAGES_PAGE = 5;
const TWENTY_MINUTES = 20 * 60_000;

const state = JSON.parse(fs.readFileSync(seedFile, 'utf8'));
const minutesAgo = (minutes) => new Date(Date.now() - (minutes || 0) * 60_000).toISOString();
// Seed times are given as minutes before the start.
for (const list of [state.events, state.managementDeposits, state.messages]) {
  for (const row of list || []) {
    for (const key of Object.keys(row)) {
      if (key.endsWith('MinutesAgo')) row[key.replace('MinutesAgo', 'At')] = minutesAgo(row[key]);
    }
  }
}
const sessions = new Map();
const jobs = new Map();
const streams = new Set();

class Refusal extends Error {
  constructor(status, code, message) {
    super(message);
    this.status = status;
    this.code = code;
  }
}
const refuse = (status, code, message) => { throw new Refusal(status, code, message); };
const francs = (value) => `${Number(value).toLocaleString('fr-FR').replace(/\s/g, ' ')} F`;
const byId = (list, id, what) => list.find((row) => row.id === id) || refuse(404, `${what}_not_found`, 'Élément introuvable');
const matches = (row, q) => !q || JSON.stringify(row).toLowerCase().includes(q.toLowerCase());
const platformOf = (id) => state.platforms.find((p) => p.id === id) || {};

function broadcast(type, data = {}) {
  const frame = `event: ${type}\ndata: ${JSON.stringify({ type, ...data })}\n\n`;
  for (const res of streams) res.write(frame);
}
const changed = (reason) => broadcast('data', { reason });

function userOf(req) {
  const cookie = (req.headers.cookie || '').split(';').map((c) => c.trim().split('=')).find(([k]) => k === 'assist_session');
  const user = cookie && sessions.get(cookie[1]);
  return user || refuse(401, 'unauthorized', 'Session expirée. Reconnectez-vous.');
}

// ---- validation queue ----
const ageOf = (event) => Date.now() - Date.parse(event.receivedAt);
const withoutRequest = (event) => event.status === 'pending' && !event.managementRequest && ageOf(event) >= TWENTY_MINUTES;
const STATUS_FILTERS = {
  pending: (e) => e.status === 'pending' && !withoutRequest(e),
  overdue: (e) => e.status === 'pending' && !withoutRequest(e) && ageOf(e) >= TWENTY_MINUTES,
  reviewing: (e) => e.status === 'reviewing',
  handled: (e) => e.status === 'handled',
  all: () => true,
  'without-request': withoutRequest,
};

function validateEvent(user, source, id, body) {
  const event = state.events.find((e) => e.id === id && e.source === source) || refuse(404, 'event_not_found', 'Transaction introuvable');
  if (event.status === 'handled') refuse(409, 'already_handled', 'Cette transaction est déjà traitée');
  const request = event.managementRequest || refuse(409, 'management_request_not_found', 'Aucune demande Management ne correspond');
  if ([...jobs.values()].some((j) => j.eventId === id && !j.done)) refuse(409, 'approval_in_progress', 'Validation déjà engagée');
  if (request.phone && event.proof.phone !== request.phone && !(body.confirmPhoneMismatch && body.requestNumber === request.requestNumber)) {
    refuse(409, 'phone_comparison_required', 'Les numéros diffèrent');
  }
  // Without its robot, a platform takes the validation but confirms nothing yet.
  if (!platformOf(event.platformId).robotEnabled) return { pending: false, state: 'QUEUED' };
  return startJob({ kind: 'validation', eventId: id, user: user.username });
}

// ---- approval jobs (validations and Management deposits) ----
function startJob(job) {
  job.id = `job-${crypto.randomUUID()}`;
  job.startedAt = Date.now();
  jobs.set(job.id, job);
  return { pending: true, id: job.id, state: 'PENDING' };
}

function jobOutcome(job) {
  if (job.kind === 'validation') {
    const event = byId(state.events, job.eventId, 'event');
    const request = event.managementRequest;
    if (request.state === 'reconciling') return { state: 'RECONCILING', message: 'Management rapproche encore ce paiement. Ne recliquez pas.' };
    if (Number(request.amount) !== Number(event.proof.amount)) {
      return { state: 'REJECTED', message: `Montant différent de la demande : ${francs(event.proof.amount)} reçus, ${francs(request.amount)} demandés.` };
    }
    event.status = 'handled';
    event.handledBy = job.user;
    // Other pending events of the same request are handled with it.
    const twins = state.events.filter((e) => e !== event && e.status === 'pending' && e.managementRequest?.requestNumber === request.requestNumber);
    twins.forEach((e) => { e.status = 'handled'; });
    return { state: 'CONFIRMED', requestNumber: request.requestNumber, handledEventKeys: [event, ...twins].map((e) => `${e.source}:${e.id}`) };
  }
  const deposit = byId(state.managementDeposits, job.depositId, 'deposit');
  if (Number(job.amount) !== Number(deposit.amount)) {
    return { state: 'REJECTED', message: `Montant reçu différent de la demande : ${francs(deposit.amount)} demandés.` };
  }
  deposit.status = 'approved';
  return { state: 'CONFIRMED', ok: true, requestNumber: deposit.requestNumber };
}

function readJob(id) {
  const job = jobs.get(id) || refuse(404, 'job_not_found', 'Validation introuvable');
  if (!job.done && Date.now() - job.startedAt >= JOB_MS) {
    job.result = jobOutcome(job);
    job.done = job.result.state !== 'RECONCILING';
    if (job.result.state === 'CONFIRMED') changed(job.kind);
  }
  return { job: { id: job.id, state: 'PENDING', ...job.result } };
}

// ---- Management deposits ----
function deposits(query) {
  const pending = state.managementDeposits.filter((d) => d.status === 'pending');
  const platform = query.get('platformId') || 'all';
  const items = pending.filter((d) => (platform === 'all' || d.platformId === platform) && matches(d, query.get('q')));
  const platforms = state.platforms.map((p) => ({ id: p.id, name: p.name, count: pending.filter((d) => d.platformId === p.id).length }));
  return { items, platforms, total: pending.length, filtered: items.length };
}

function approveDeposit(user, id, body) {
  const deposit = byId(state.managementDeposits, id, 'deposit');
  if (deposit.status !== 'pending') refuse(409, 'already_handled', 'Cette demande est déjà traitée');
  return startJob({ kind: 'deposit', depositId: id, amount: String(body.amount || ''), user: user.username });
}

// ---- messages ----
function messages(query) {
  const direction = query.get('direction') || 'incoming';
  const source = query.get('source') || 'all';
  const list = state.messages
    .filter((m) => (direction === 'all' || m.direction === direction) && (source === 'all' || m.source === source) && matches(m, query.get('q')))
    .sort((a, b) => b.occurredAt.localeCompare(a.occurredAt));
  const start = Number(query.get('cursor') || 0);
  const end = start + MESSAGES_PAGE;
  return { items: list.slice(start, end), nextCursor: end < list.length ? String(end) : null };
}

// ---- bootstrap ----
function bootstrap(user) {
  const pendingEvents = state.events.filter(STATUS_FILTERS.pending);
  return {
    user: { id: user.id, username: user.username, name: user.name, email: user.email, role: user.role },
    organization: state.organization,
    permissions: { canMakePayments: user.role === 'super_assistant', isSuperAssistant: user.role === 'super_assistant' },
    counters: {
      pendingValidations: pendingEvents.length,
      pendingUrgent: state.events.filter(withoutRequest).length,
      pendingDeposits: state.managementDeposits.filter((d) => d.status === 'pending').length,
      pendingWithdrawals: (state.withdrawals || []).filter((w) => w.status === 'PENDING').length,
      pendingClaims: (state.claims || []).filter((c) => c.status !== 'closed').length,
    },
    platforms: state.platforms,
    networks: state.networks,
    managementSummary: { platforms: state.platforms.length, robots: state.platforms.filter((p) => p.robotEnabled).length, pendingRequests: pendingEvents.length },
    // The licence is reported as the seed holds it; the stand-in never turns it active.
    account: state.account,
  };
}

function login(body, res) {
  const identifier = String(body.identifier || '').trim().toLowerCase();
  const user = state.users.find((u) => (u.email === identifier || u.username === identifier) && u.password === body.password);
  if (!user) refuse(401, 'invalid_credentials', 'Identifiant ou mot de passe incorrect');
  const token = crypto.randomBytes(18).toString('hex');
  sessions.set(token, user);
  res.setHeader('Set-Cookie', `assist_session=${token}; Path=/; Max-Age=2592000; HttpOnly`);
  return { ok: true, user: { id: user.id, username: user.username, email: user.email } };
}

function openStream(req, res) {
  userOf(req);
  res.writeHead(200, { 'Content-Type': 'text/event-stream', 'Cache-Control': 'no-cache', Connection: 'keep-alive' });
  res.write('event: ready\ndata: {"type":"ready"}\n\n');
  streams.add(res);
  const keepAlive = setInterval(() => res.write(': ping\n\n'), 15_000);
  res.on('close', () => { clearInterval(keepAlive); streams.delete(res); });
}

// Each route: method, pattern, handler(match, query, body, user, res). Routes marked public need no session.
const routes = [
  ['GET', /^\/health$/, () => ({ ok: true }), 'public'],
  ['POST', /^\/v1\/auth\/login$/, (m, q, body, user, res) => login(body, res), 'public'],
  ['POST', /^\/v1\/auth\/logout$/, (m, q, body, user, res) => {
    sessions.forEach((u, token) => { if (u === user) sessions.delete(token); });
    res.setHeader('Set-Cookie', 'assist_session=; Path=/; Max-Age=0');
    return { ok: true };
  }],
  ['GET', /^\/v1\/bootstrap$/, (m, q, body, user) => bootstrap(user)],
  ['GET', /^\/v1\/events$/, (m, q) => {
    const filter = STATUS_FILTERS[q.get('status') || 'pending'] || STATUS_FILTERS.pending;
    const source = q.get('source') || 'all';
    return { items: state.events.filter((e) => filter(e) && (source === 'all' || e.source === source) && matches(e, q.get('q'))) };
  }],
  ['POST', /^\/v1\/events\/([^/]+)\/([^/]+)\/validate$/, (m, q, body, user) => validateEvent(user, m[1], m[2], body)],
  ['GET', /^\/v1\/assistant-approvals\/([^/]+)$/, (m) => readJob(m[1])],
  ['GET', /^\/v1\/management-deposits$/, (m, q) => deposits(q)],
  ['POST', /^\/v1\/management-deposits\/([^/]+)\/approve$/, (m, q, body, user) => approveDeposit(user, m[1], body)],
  ['GET', /^\/v1\/messages$/, (m, q) => messages(q)],
];

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const reply = (status, payload) => {
      res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
      res.end(JSON.stringify(payload));
    };
    try {
      if (req.method === 'GET' && url.pathname === '/v1/stream') return openStream(req, res);
      for (const [method, pattern, handle, access] of routes) {
        const match = url.pathname.match(pattern);
        if (!match || method !== req.method) continue;
        const user = access === 'public' ? null : userOf(req);
        const body = raw ? JSON.parse(raw) : {};
        const params = new URLSearchParams(url.search);
        return reply(200, handle(match.map(decodeURIComponent), params, body, user, res));
      }
      refuse(404, 'not_found', `Route inconnue : ${req.method} ${url.pathname}`);
    } catch (error) {
      if (error instanceof Refusal) return reply(error.status, { error: error.code, message: error.message });
      console.error(error);
      reply(500, { error: 'internal', message: 'Erreur interne du serveur de remplacement' });
    }
  });
});

server.listen(port, '127.0.0.1', () => {
  console.log(`NORDEZA assist API stand-in listening on http://127.0.0.1:${server.address().port}`);
});
